// Small working replacement for the SwipeMenuRecyclerView library: an item layout whose content swipes left to show a menu.
package com.tubb.smrv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two children: the content (id smContentView, else the first child) fills the width and the
 * menu (the other child) sits just right of it. A horizontal drag reveals the menu; it stays open
 * past half its width. A tap on the content of an open item closes it. smoothCloseMenu() closes it smoothly.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final int touchSlop;
    private View content;
    private View menu;
    private int offset;
    private int startOffset;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean closingTap;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void smoothCloseMenu() {
        animateTo(0);
    }

    boolean isMenuOpen() {
        return offset > 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        content = null;
        menu = null;
        for (int i = 0; i < getChildCount(); i++) {
            if ("smContentView".equals(idName(getChildAt(i)))) {
                content = getChildAt(i);
            }
        }
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        for (int i = 0; i < getChildCount() && menu == null; i++) {
            if (getChildAt(i) != content) {
                menu = getChildAt(i);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private int menuWidth() {
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (content == null) {
            findChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null && content != null) {
            // The menu is as tall as the content and as wide as it asks to be.
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null && content != null) {
            int width = right - left;
            menu.layout(width, content.getTop(), width + menu.getMeasuredWidth(),
                    content.getTop() + menu.getMeasuredHeight());
        }
        setOffset(offset);
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(value, menuWidth()));
        scrollTo(offset, 0);
    }

    private void animateTo(int target) {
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                swiping = false;
                // A touch on the visible content of an open item only closes it.
                closingTap = offset > 0 && ev.getX() < getWidth() - offset;
                return closingTap;
            case MotionEvent.ACTION_MOVE:
                return startSwipeIfHorizontal(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startSwipeIfHorizontal(ev)) {
                    setOffset(startOffset + (int) (downX - ev.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    animateTo(offset > menuWidth() / 2 ? menuWidth() : 0);
                } else if (closingTap) {
                    smoothCloseMenu();
                }
                swiping = false;
                closingTap = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startSwipeIfHorizontal(MotionEvent ev) {
        if (!swiping && menuWidth() > 0) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                swiping = true;
                downX = ev.getX();
                startOffset = offset;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }
}
