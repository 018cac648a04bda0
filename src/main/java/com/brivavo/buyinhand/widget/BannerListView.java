/*
 * ListView with a collapsible poster header (auto-scrolling banner plus dot indicators) and a
 * footer that asks for more rows once the user reaches the bottom. The header starts hidden by
 * negative top padding; setPosters fills it and shows it, and releasePosters hides it again. In
 * onScrollChanged a counter of consecutive callbacks with the last row visible lets getMore fire
 * only on the first one; the caller must then call getMoreComplete or setNoMore, which clear
 * loadingMore or hasMore and reset the footer. The footer is added only when a get-more listener
 * is set.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.util.HeaderAttacher;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;
import com.brivavo.buyinhand.viewpager.JazzyPageTransformer;

import java.util.List;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * 具有滚动海报和到底自动加载更多数据功能的ListView
 */
public class BannerListView extends ListView {
    private AutoScrollPoster posterView;
    private View headerView;
    private GetMoreListView.OnGetMoreListener getMoreListener;
    private View footerView;
    private TextView footerTitle;
    private ProgressBar footerProgress;
    private boolean footerAdded;
    private boolean hasMore = true;
    private int headerHeight; // 海报+小圆点加起来的高度
    ViewGroup circleLayout;
    /**
     * Consecutive scroll callbacks with the last row visible; loading fires only when it is
     * exactly 1, so one arrival at the bottom makes one request.
     */
    private int bottomScrollCount = 0;

    private boolean loadingMore = false;
    private boolean headerShown = false;

    /**
     * Starts as ACTION_CANCEL, so the idle nudge in onScrollStateChanged is skipped until the list
     * has received a touch event.
     */
    private int lastTouchAction = MotionEvent.ACTION_CANCEL;

    public BannerListView(Context context) {
        super(context);

        initView(context);
    }

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // 滚动海报
        headerView = inflater.inflate(R.layout.head_view_pager, this, false);
        circleLayout = (ViewGroup) headerView.findViewById(R.id.scroll_circle_layout); // 小圆点布局，里面可以放View
        posterView = (AutoScrollPoster) headerView.findViewById(R.id.head_viewpager);
        // headerHeight is the banner height set by applyBannerSize plus 14 dp for the dot row;
        // hideHeader uses it as negative padding to push the whole header out of view.
        headerHeight = ViewUtil.applyBannerSize(posterView, context)
                + (int) ViewUtil.dpToPx(context, 14);
        // Not selectable, so taps on the header do not count as list item clicks.
        addHeaderView(headerView, null, false);
        // Kept hidden until setPosters has posters to show.
        hideHeader();

        // 更多
        footerView = inflater.inflate(R.layout.get_more_list_view_foot, this, false);
        footerTitle = (TextView) footerView
                .findViewById(R.id.tv_foot_title);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pb_foot_refreshing);

        // 监听listview滚动
        this.setOnScrollListener(new BannerScrollListener(this));
    }

    /**
     * true shows the footer at full height; false pulls it up by 50 dp. dp2px needs
     * PtrLocalDisplay.init, which setOnGetMoreListener calls before the first use.
     */
    private void setFooterPadding(boolean enable) {
        if (enable) {
            footerView.setPadding(0, 0, 0, 0);
        } else {
            footerView.setPadding(0, -1 * PtrLocalDisplay.dp2px(50), 0, 0);
        }
    }

    /**
     * direction > 0 checks for content below, anything else for content above, using the first
     * visible position and the edge rows against the padding; with no child views it reports
     * false.
     */
    private boolean canScroll(int direction) {
        boolean canScroll = false;
        int childCount = getChildCount();

        if (childCount != 0) {
            int firstVisibleItem = getFirstVisiblePosition();
            int paddingTop = getPaddingTop();

            int paddingBottom = getPaddingBottom();
            int itemCounts = getAdapter().getCount();

            if (direction > 0) {
                int lastBottom = getChildAt(childCount - 1).getBottom();

                int listMargin = getHeight() - paddingBottom;

                // With 20 rows, first visible 12 and 8 children, 12 + 8 is not below 20, so only a
                // last row reaching past the bottom padding still allows scrolling down.
                if (firstVisibleItem + childCount < itemCounts
                        || lastBottom > listMargin) {
                    canScroll = true;
                }
            } else {
                int start = getChildAt(0).getTop();
                if (firstVisibleItem > 0 || start < paddingTop) {
                    canScroll = true;
                }
            }
        }
        return canScroll;
    }

    // 判断是否需要加载更多
    private boolean shouldLoadMore() {
        // Each condition must hold; the scroll check means a list that fits on screen never loads
        // more.
        return footerView != null // 必须有尾部View
                && getMoreListener != null // 必须设置了回调函数
                && !loadingMore // 现在不是正在加载更多
                && hasMore // 必须还有更多
                && getAdapter() != null // 必须设置了适配器
                && (canScroll(1) || canScroll(-1)) // listview必须可以滚动
                && getLastVisiblePosition() == (getAdapter().getCount() - 1) // 最后一个可见位置必须是适配器个数-1（最后一个item）
                && bottomScrollCount == 1; // 刚滚动到底部
    }



    /**
     * loadingMore is set before the listener runs, so further scroll callbacks during the load
     * cannot start a second one.
     */
    private void getMore() {
        if (getMoreListener != null) {
            loadingMore = true;
            setFooterPadding(true);
            footerProgress.setVisibility(View.VISIBLE);
            footerTitle
                    .setText(getContext().getString(R.string.load_more));
            getMoreListener.onGetMore();
        }
    }

    /**
     * 附着海报头部
     * 
     * @param v 附着海报的View
     */
    public void attachPoster(View v) {
        new HeaderAttacher(this, v).attach(new HeaderAttachListener(this));
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // On coming to rest after a touch, if the top row is at most 3 dp above the list
                // top, nudgeDown moves the list by 3 dp; the top row must exist when the first
                // visible position is 0.
                if (lastTouchAction != MotionEvent.ACTION_CANCEL) {
                    int minHiddenPix = (int) ViewUtil.dpToPx(getContext(),
                            3) * -1;
                    if (getFirstVisiblePosition() == 0
                            && getChildAt(0).getTop() >= minHiddenPix) {
                        nudgeDown();
                    }
                }
                break;

            default:
                break;
        }
    }

    public void onScrollChanged(AbsListView view, int firstVisibleItem,
                                int visibleItemCount,
                                int totalItemCount) {
        if (getAdapter() == null) {
            return;
        }
        // Once a header or footer is added, getAdapter() returns the wrapping adapter, so its
        // count includes those rows and the last position is the footer itself.
        if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
            bottomScrollCount++;
        } else {
            bottomScrollCount = 0;
        }
        if (shouldLoadMore()) {
            getMore();
        }
    }


    public void setPosters(List<BannerEntity> posters) {
        // Null or empty data changes nothing, and the header stays as it was.
        if (posters == null || posters.size() == 0) {
            return;
        }

        // Rebuilds one dot per poster; the first dot uses the selected look because the pager
        // starts on the first page.
        circleLayout.removeAllViewsInLayout();

        for (int i = 0; i < posters.size(); i++) {
            LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置按钮直接的间距
            gifParams.setMargins((int) ViewUtil.dpToPx(getContext(), 10), 0, 0, 0);
            ImageView gif = new ImageView(getContext());
            if (i == 0) { // 界面初始化选中的页是第一页
                // 只有初始化的时候要从这里加载小圆点
                gif.setBackgroundResource(R.drawable.home_ellipse_d);
            } else {
                gif.setBackgroundResource(R.drawable.home_ellipse_s);
            }
            circleLayout.addView(gif, gifParams);

        }
        // The timer is stopped before the data is swapped and started again at the end;
        // setInterval comes before startAutoScroll, which reads the interval.
        posterView.stopAutoScroll();
        posterView.setData(posters); // 调用数据更新
        posterView.setInterval(3000);

        posterView.setTransformer(true, new JazzyPageTransformer());

        posterView.setOnPageChangeListener(new PosterPageChangeListener(this));
        posterView.getAdapter().notifyDataSetChanged();
        posterView.startAutoScroll(); // 定时器开始
        // The header opens only after the pager has data and its timer is running.
        showHeader();
    }

    private void showHeader() {

        headerView.setPadding(0, 0, 0, 0);
        headerShown = true;

    }

    private void hideHeader() {

        // A negative top padding of headerHeight shifts the whole header above the list's top
        // edge.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        headerShown = false;
    }

    /**
     * 滚动海报是否被展示在屏幕
     */
    public boolean isHeaderShown() {
        return headerShown;
    }


    /**
     * 给一个向下的推力
     */
    public void nudgeDown() {
        // 3 dp converted to pixels and scrolled over 10 ms; at density 3 that is 9 px.
        int scrollDist = ((int) ViewUtil.dpToPx(getContext(), 3)) * 1;
        smoothScrollBy(scrollDist, 10);
    }

    public void stopPosterScroll() {
        if (posterView != null) {
            posterView.stopAutoScroll();
        }
    }

    public void startPosterScroll() {
        if (posterView != null) {
            posterView.startAutoScroll();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the action before passing the event on, for the idle check in
        // onScrollStateChanged.
        lastTouchAction = event.getAction();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Collapses the header and detaches the page listener; posters and dots stay in place for a
     * later setPosters.
     */
    public void releasePosters() {
        hideHeader();
        posterView.setOnPageChangeListener(null);
    }


    /**
     * 加载更多完成
     */
    public void getMoreComplete() {
        // Clears the load flag and pulls the footer back up by 50 dp so the next bottom arrival
        // can load again.
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerTitle.setText("加载更多");
        setFooterPadding(false);
    }

    public void setNoMore(boolean noMore) {
        // hasMore false blocks shouldLoadMore; the footer stays at full height and shows the
        // no-more text.
        if (noMore) {
            hasMore = false;
            if (footerView != null) {
                footerTitle.setText(getContext()
                        .getString(R.string.no_more));
                footerProgress.setVisibility(View.GONE);
                setFooterPadding(noMore);
            }
        } else {
            // hasMore true allows loading again; the footer text and spinner are set, but the
            // footer stays pulled up until getMore opens it.
            hasMore = true;
            if (footerView != null) {
                footerTitle.setText(getContext()
                        .getString(R.string.load_more));
                footerProgress.setVisibility(View.VISIBLE);
                setFooterPadding(noMore);
            }
        }
    }

    public void setOnGetMoreListener(GetMoreListView.OnGetMoreListener listener) {
        getMoreListener = listener;
        // The footer is added at most once, however many times a listener is set;
        // PtrLocalDisplay.init must come before setFooterPadding, which converts dp with it.
        if (!footerAdded) {
            footerAdded = true;
            this.addFooterView(footerView, null, false);
            PtrLocalDisplay.init(getContext());
            setFooterPadding(false);
        }
    }


}
