// Small working replacement for the android-wheel picker: a vertical wheel showing the rows around the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Shows visibleItems rows with the current item in the middle (between two lines). Dragging
 * moves one item per row height and reports scrolling started/finished around the drag; a tap on
 * a row above or below the middle moves to that row. Every change of the current item is
 * reported to the changing listeners. The current item is not clamped when the data shrinks, so
 * it may point past the end until setCurrentItem is called.
 */
public class WheelView extends LinearLayout {

    private static final float DIM_ALPHA = 0.35f;

    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showRows();
        }

        @Override
        public void onInvalidated() {
            showRows();
        }
    };

    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        showRows();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        showRows();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index, kept inside the items (0 for an empty wheel). */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // An index outside the items is clamped to the first or last item here, unlike
        // android-wheel, whose setCurrentItem ignores such an index on a wheel that is not cyclic.
        int target = Math.max(0, Math.min(index, count - 1));
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            showRows();
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, target);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void showRows() {
        if (adapter == null) {
            removeAllViews();
            rows.clear();
            return;
        }
        int count = adapter.getItemsCount();
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View convert = i < rows.size() ? rows.get(i) : null;
            View row = index >= 0 && index < count
                    ? adapter.getItem(index, convert, this) : adapter.getEmptyItem(convert, this);
            row.setAlpha(i == visibleItems / 2 ? 1f : DIM_ALPHA);
            if (i < rows.size()) {
                if (row != convert) {
                    removeViewAt(i);
                    addView(row, i, rowParams());
                    rows.set(i, row);
                }
            } else {
                addView(row, rowParams());
                rows.add(row);
            }
        }
        while (rows.size() > visibleItems) {
            removeView(rows.remove(rows.size() - 1));
        }
    }

    private LayoutParams rowParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int rowHeight() {
        int height = rows.isEmpty() ? 0 : rows.get(visibleItems / 2).getHeight();
        return height > 0 ? height : Math.round(40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.size() > visibleItems / 2) {
            View middle = rows.get(visibleItems / 2);
            canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), linePaint);
            canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), linePaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragStartY = downY;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    dragStartY = event.getY();
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (dragging) {
                    int steps = (int) ((event.getY() - dragStartY) / rowHeight());
                    if (steps != 0) {
                        // Dragging down brings earlier items into the middle.
                        dragStartY += steps * rowHeight();
                        setCurrentItem(currentItem - steps);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends as soon as the finger lifts, with no fling and no settling
                // animation, unlike android-wheel, which scrolls on with inertia and settles on an
                // item before it reports scrolling finished.
                if (dragging) {
                    dragging = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < rows.size(); i++) {
                        View row = rows.get(i);
                        if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
                            setCurrentItem(currentItem + i - visibleItems / 2);
                            break;
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
