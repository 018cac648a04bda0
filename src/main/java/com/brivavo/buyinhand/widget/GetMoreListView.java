/*
 * Gates the load-more callback with two flags, loadingMore and hasMore, and shows or hides the
 * contents of a footer row to match. The list registers itself as its own scroll listener when
 * built. The callback therefore needs nothing from outside except the listener passed to
 * setOnGetMoreListener.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

/**
 * 到底自动加载更多数据的ListView: when the last row comes into view while scrolling, the footer
 * shows "加载中..." and the listener is asked for the next page once. The owner calls
 * getMoreComplete() when the page has arrived, or setNoMore(true) when there is nothing more.
 */
public class GetMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** The listener the list screens pass to setOnGetMoreListener. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** The same callback under the name BannerListView uses. */
    public interface OnGetMoreListener {
        void onGetMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private View footerView;
    private TextView footerTitle;
    private ProgressBar footerProgress;
    private boolean footerAdded = false;
    /**
     * Set when onLoadMore is called, and cleared by getMoreComplete or setNoMore. While it is
     * true, no further request is made, however often onScroll fires.
     */
    private boolean loadingMore = false;
    /**
     * Cleared by setNoMore(true) and set again by setNoMore(false).
     */
    private boolean hasMore = true;

    public GetMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public GetMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GetMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated against this list without being attached, so it gets list layout params. It
        // joins the list only in setOnGetMoreListener.
        footerView = LayoutInflater.from(context).inflate(R.layout.get_more_list_view_foot, this, false);
        footerTitle = (TextView) footerView.findViewById(R.id.tv_foot_title);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_refreshing);
        // The list listens to its own scrolling. A later setOnScrollListener call from outside
        // replaces this and stops the loading.
        super.setOnScrollListener(this);
    }

    /**
     * The footer is added on the first call and starts hidden; later calls only replace the
     * listener.
     */
    public void setOnGetMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!footerAdded) {
            footerAdded = true;
            // The false makes the footer row not selectable, and the null means it carries no data
            // item.
            addFooterView(footerView, null, false);
            showFooter(false);
        }
    }

    /** 加载更多完成: the footer hides and a later scroll to the bottom may load again. */
    public void getMoreComplete() {
        loadingMore = false;
        footerTitle.setText("加载更多");
        showFooter(false);
    }

    /** true: the footer says there is nothing more and no further page is asked for. */
    public void setNoMore(boolean noMore) {
        hasMore = !noMore;
        loadingMore = false;
        footerTitle.setText(noMore ? "没有更多了" : "加载更多");
        showFooter(noMore);
        // With noMore, the footer shows its text but the spinner is hidden again right after
        // showFooter. With false, both are hidden and a scroll to the bottom may load again.
        footerProgress.setVisibility(View.GONE);
    }

    /** The footer row stays in the list; hiding its contents leaves it with no height. */
    private void showFooter(boolean show) {
        footerTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any of these stops the check: no listener, a load already running, nothing more to
        // fetch, or no adapter yet.
        if (loadMoreListener == null || loadingMore || !hasMore || getAdapter() == null) {
            return;
        }
        // Only a list taller than the screen loads more, once its last row is shown.
        if (visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            footerTitle.setText("加载中...");
            showFooter(true);
            // The flag and footer are set before calling out, so a listener that finishes at once
            // can clear them again with getMoreComplete.
            loadMoreListener.onLoadMore();
        }
    }
}
