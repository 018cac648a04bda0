// Small working replacement for the SlidingMenu library: a menu behind the content, shown by sliding the content aside.
package com.cyrerio.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Mode 0 puts the menu on the left, 1 on the right. The menu is as wide as this view minus the
 * behind offset; the content slides over by that much when the menu shows. The content can be
 * dragged from the menu-side edge (or, while open, anywhere) and a tap on the content closes the
 * menu. The menu is faded to black by the fade degree while it is closed. A disabled menu is
 * locked: it ignores touches and is_locked() is true.
 */
public class SlidingMenu extends FrameLayout {

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private static final int MODE_RIGHT = 1;
    private static final int SLIDING_CONTENT = 1;
    private static final int EDGE_DP = 24;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private int mode;
    private int behindOffset;
    private float fadeDegree;
    private int openAmount;
    /** Where the menu is going: shown or not, whatever the current slide. */
    private boolean open;
    private OnClosedListener closedListener;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private int startAmount;
    private boolean tracking;
    private boolean dragging;

    public SlidingMenu(Activity activity) {
        this((Context) activity);
    }

    private SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.setClickable(true);
        fadePaint.setColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Any mode other than 1 lays the menu out on the left, and no value is rejected; the
     * SlidingMenu library also has LEFT_RIGHT (2), with a menu on each side, and throws
     * IllegalStateException for any other value.
     */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        invalidate();
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /**
     * Style 1 (content) moves the activity's content view into this menu's content and takes its
     * place; style 0 (window) does the same with the whole window content, title bar included.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // A menu that already has a parent is moved rather than refused, which
        // SlidingHelper.attachView relies on to attach it again after a new content view; the
        // SlidingMenu library throws IllegalStateException here instead.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup host;
        // Any style other than 1 takes the window branch here, while the library throws
        // IllegalStateException for a style that is neither SLIDING_WINDOW nor SLIDING_CONTENT.
        if (slideStyle == SLIDING_CONTENT) {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        } else {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View window = decor.getChildAt(0);
            decor.removeView(window);
            setContent(window);
            decor.addView(this);
            return;
        }
        // Every child of the content frame is removed and only the first is kept as content;
        // unlike the library, no window background is given to a content view that has none.
        View first = null;
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            if (first == null) {
                first = child;
            }
        }
        if (first != null) {
            setContent(first);
        }
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layout) {
        setContent(LayoutInflater.from(getContext()).inflate(layout, above, false));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layout) {
        setMenu(LayoutInflater.from(getContext()).inflate(layout, behind, false));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view set with setMenu, or null. */
    public View getMenu() {
        return behind.getChildCount() == 0 ? null : behind.getChildAt(0);
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void showMenu(boolean animate) {
        moveTo(menuWidth(), animate);
    }

    public void showContent() {
        moveTo(0, true);
    }

    public boolean is_locked() {
        return !isEnabled();
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(true);
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void moveTo(final int target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        open = target > 0;
        if (!animate || getWidth() == 0) {
            setOpenAmount(target);
            return;
        }
        animator = ValueAnimator.ofInt(openAmount, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenAmount((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOpenAmount(target);
            }
        });
        animator.start();
    }

    private void setOpenAmount(int amount) {
        int old = openAmount;
        openAmount = Math.max(0, Math.min(amount, menuWidth()));
        above.setTranslationX(mode == MODE_RIGHT ? -openAmount : openAmount);
        invalidate();
        if (old > 0 && openAmount == 0 && closedListener != null) {
            closedListener.onClosed();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int behindLeft = mode == MODE_RIGHT ? width - behind.getMeasuredWidth() : 0;
        behind.layout(behindLeft, 0, behindLeft + behind.getMeasuredWidth(), bottom - top);
        above.layout(0, 0, width, bottom - top);
        boolean moving = animator != null && animator.isRunning();
        if (!moving && !dragging) {
            // A menu shown before the first layout opens now; a resize keeps the slide in range.
            setOpenAmount(open ? menuWidth() : 0);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == behind && fadeDegree > 0) {
            float percentOpen = menuWidth() == 0 ? 0f : (float) openAmount / menuWidth();
            fadePaint.setAlpha((int) (255 * fadeDegree * (1f - percentOpen)));
            canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startAmount = openAmount;
                dragging = false;
                tracking = openAmount > 0 ? onContent(downX) : nearMenuEdge(downX);
                // While open, a touch on the content belongs to the menu (tap closes, drag slides).
                return tracking && openAmount > 0;
            case MotionEvent.ACTION_MOVE:
                return tracking && startDragIfHorizontal(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    float dx = ev.getX() - downX;
                    setOpenAmount(startAmount + (int) (mode == MODE_RIGHT ? -dx : dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveTo(openAmount > menuWidth() / 2 ? menuWidth() : 0, true);
                } else if (openAmount > 0) {
                    showContent();
                }
                tracking = false;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean onContent(float x) {
        return mode == MODE_RIGHT ? x < getWidth() - openAmount : x > openAmount;
    }

    private boolean nearMenuEdge(float x) {
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        return mode == MODE_RIGHT ? x > getWidth() - edge : x < edge;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                downX = ev.getX();
                startAmount = openAmount;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }
}
