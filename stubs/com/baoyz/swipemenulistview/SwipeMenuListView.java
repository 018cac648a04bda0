// Small working replacement for the SwipeMenuListView library: a ListView whose rows swipe left to show a menu.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Each row of the adapter is wrapped so that a horizontal drag reveals the menu built by the
 * creator (at most one row open at a time; a touch elsewhere closes it). A tap on a menu button
 * calls the menu item listener; when it returns false the row closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private MenuRow touchedRow;
    private MenuRow openRow;
    private boolean swiping;
    private boolean scrollingVertically;
    private boolean swallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        // Rows made before the creator was set get their menu on the next bind.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (openRow != null && openRow != touchedRow) {
                    openRow.animateTo(0);
                    openRow = null;
                    swallowGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (detectSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (!swiping && action == MotionEvent.ACTION_MOVE && detectSwipe(ev)) {
            // The list stops its own press/scroll handling for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            boolean open = touchedRow.offset > touchedRow.menuWidth() / 2;
            touchedRow.animateTo(open ? touchedRow.menuWidth() : 0);
            openRow = open ? touchedRow : null;
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrollingVertically = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof MenuRow && ((MenuRow) child).menuWidth() > 0 ? (MenuRow) child : null;
        startOffset = touchedRow == null ? 0 : touchedRow.offset;
    }

    private boolean detectSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (!scrollingVertically && dy > touchSlop && dy > dx) {
            scrollingVertically = true;
        }
        if (touchedRow != null && !scrollingVertically && dx > touchSlop && dx > dy) {
            swiping = true;
            downX = ev.getX();
            if (openRow != null && openRow != touchedRow) {
                openRow.animateTo(0);
                openRow = null;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    /** A row: the adapter's view across the full width, the menu just right of it. */
    private final class MenuRow extends ViewGroup {

        View content;
        SwipeMenu menu;
        LinearLayout menuView;
        int position;
        int offset;
        private ValueAnimator animator;

        MenuRow(Context context) {
            super(context);
        }

        void bind(View newContent, int newPosition) {
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                addView(content, 0);
            }
            position = newPosition;
            if (menu == null && menuCreator != null) {
                buildMenu();
            }
            // Only rows other than the open one are closed on rebind, whereas the library closes
            // the menu of every rebound row.
            if (this != openRow) {
                setOffset(0);
            }
        }

        private void buildMenu() {
            menu = new SwipeMenu(getContext());
            // The creator gets no view type here, so it cannot vary the menu by row type as the
            // library's SwipeMenu.getViewType allows.
            menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getItems().size(); i++) {
                SwipeMenuItem item = menu.getItems().get(i);
                View button;
                // A title replaces the icon here, while the library shows both in one button, the
                // icon above the title.
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    TextView title = new TextView(getContext());
                    title.setGravity(Gravity.CENTER);
                    title.setText(item.getTitle());
                    title.setTextSize(item.getTitleSize());
                    title.setTextColor(item.getTitleColor());
                    button = title;
                } else {
                    ImageView image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    if (item.getIcon() != 0) {
                        image.setImageResource(item.getIcon());
                    }
                    button = image;
                }
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            animateTo(0);
                            if (openRow == MenuRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getItems()) {
                    width += item.getWidth();
                }
            }
            return width;
        }

        void setOffset(int value) {
            offset = Math.max(0, Math.min(value, menuWidth()));
            scrollTo(offset, 0);
        }

        void animateTo(int target) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(offset, target).setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams params = content.getLayoutParams();
            int heightSpec = params != null && params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            if (menuView != null) {
                menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
            }
        }
    }

    /** Wraps every row of the app's adapter in a MenuRow; everything else is passed through. */
    private final class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(parent.getContext());
            row.bind(adapter.getView(position, row.content, row), position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
