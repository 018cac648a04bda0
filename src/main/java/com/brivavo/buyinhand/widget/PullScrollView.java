/*
 * ScrollView that, once its content cannot scroll further in the drag direction, moves the whole
 * view with the finger at 0.8 of the distance and fades in an optional blur image. On release, a
 * drag past one sixth of the view's height with a page available in that direction slides the view
 * away, hides it, and after the animation reports 0 (dragged down, previous page) or 1 (dragged
 * up, next page) to the PageListener; a shorter drag snaps it back. dispatchTouchEvent records the
 * rest position and the start point, and onTouchEvent does the dragging. setPageRange must be
 * called for any page change to happen, since pageCount starts at 0.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.Locale;

/**
 * 上下滑动分页切换
 */
public class PullScrollView extends ScrollView {
    public interface PageListener {
        void onPageChanged(int position);
    }

    /**
     * Finger movement is scaled by this: a 100 px drag moves the view 80 px.
     */
    private float scaleFactor = 0.8F;
    /**
     * The view's own bounds in its parent at rest, captured once on the first press with a child;
     * later size changes do not update it.
     */
    private Rect childRect = new Rect();
    /**
     * Reset on each press and whenever the touch goes to normal scrolling; during a pull it is
     * left alone, so delta is the whole drag since then.
     */
    private float lastTouchY;
    private View childView;
    /**
     * Page index and total from setPageRange; they only decide whether a release changes page.
     */
    private int currentPage = 0;
    private int pageCount = 0;
    private PageListener pageListener;
    private ImageView blurImage;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void hideBlurImage() {
        if (blurImage != null && blurImage.getVisibility() != GONE) {
            blurImage.setVisibility(GONE);
        }
    }

    private void updateBlurAlpha(float delta) {
        if (blurImage != null) {
            // Alpha works out to 3.5 * delta / height, clamped to 0..1, since the 255 factors
            // cancel. With height 700, a 100 px drag gives 0.5 and a 200 px drag reaches full
            // opacity.
            delta = 255.0f * delta / (childRect.bottom - childRect.top);
            float alpha = (delta / 255.0f) * 3.5f;
            alpha = alpha < 0 ? 0 : alpha > 1 ? 1 : alpha;

            logDebug("Delta->" + delta + " Alpha->" + alpha);

            blurImage.setAlpha(alpha);
            if(blurImage.getVisibility() != VISIBLE) {
                blurImage.setVisibility(VISIBLE);
            }
        }
    }

    private void logDebug(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    private boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        return canScrollVertically(1);
    }

    public void setPageRange(int page, int pageCount) {
        this.currentPage = page;
        this.pageCount = pageCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (childView == null && getChildCount() > 0) {
                    childView = getChildAt(0);
                    // Only the first press with a child sets childView and the rest rect; later
                    // presses just record the start y.
                    childRect.set(getLeft(), getTop(), getRight(), getBottom());
                    logDebug(String.format(Locale.getDefault(), "Child Rect->%s %s %s %s",
                            childRect.left, childRect.top, childRect.right, childRect.bottom));
                }
                if (childView != null) {
                    lastTouchY = ev.getY();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // delta is the unscaled finger distance since lastTouchY; the layout call
                    // below offsets from the rest rect, not the current position, so moves do not
                    // accumulate.
                    float delta = ev.getY() - lastTouchY;
                    int deltaY = (int) (delta * scaleFactor);
                    logDebug("Top->" + getTop() + " Bottom->" + getBottom());
                    // At rest, a drag toward content that can still scroll goes to normal
                    // scrolling; this branch covers upward drags and the next one downward drags.
                    if (delta < 0 && canScrollDown() && getBottom() == childRect.bottom) {
                        lastTouchY = ev.getY();
                        hideBlurImage();
                        return super.onTouchEvent(ev);
                    }

                    if (delta > 0 && canScrollUp() && getTop() == childRect.top) {
                        lastTouchY = ev.getY();
                        hideBlurImage();
                        return super.onTouchEvent(ev);
                    }

                    // With room to scroll both ways the content is mid-way, so the move goes to
                    // the base class without pulling.
                    if (canScrollUp() && canScrollDown()) {
                        hideBlurImage();
                        lastTouchY = ev.getY();
                        break;
                    }

                    // Reached when the content is at an end in the drag direction, or when the
                    // view is already displaced: the view is laid out shifted by deltaY.
                    updateBlurAlpha(Math.abs(delta));
                    layout(childRect.left, childRect.top + deltaY, childRect.right, childRect.bottom + deltaY);

                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released below rest, i.e. dragged down. Example: with height 600 the top
                    // must be more than 100 px past rest, and currentPage must be at least 1 and
                    // below pageCount.
                    if (getTop() > childRect.top) {
                        logDebug("getTop->" + getTop() + " Top->" + childRect.top);
                        if (getTop() > (childRect.top + (childRect.bottom - childRect.top) / 6) && pageCount > currentPage && (currentPage - 1) >= 0) {
                            Animation animation = new TranslateAnimation(0, 0, getTop(), childRect.bottom);
                            animation.setDuration(300);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (pageListener != null) {
                                        pageListener.onPageChanged(0);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            startAnimation(animation);
                            // The view is set GONE as the slide starts; the listener call waits
                            // for onAnimationEnd.
                            setVisibility(GONE);

                            return true;
                        } else {
                            // Short drag: animate back and restore the rest bounds at once.
                            hideBlurImage();

                            Animation animation = new TranslateAnimation(0, 0, getTop(), 0);
                            animation.setDuration(300);
                            startAnimation(animation);

                            layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
                            return true;
                        }
                    } else if (getBottom() < childRect.bottom) {
                        logDebug("getBottom->" + getBottom() + " Bottom->" + childRect.bottom);
                        if (getBottom() <= (childRect.bottom - (childRect.bottom - childRect.top) / 6) && (currentPage >= 0) && (currentPage + 1) < pageCount) {
                            Animation animation = new TranslateAnimation(0, 0, getTop(), -(childRect.bottom - childRect.top));
                            animation.setDuration(300);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (pageListener != null) {
                                        pageListener.onPageChanged(1);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            startAnimation(animation);
                            setVisibility(GONE);

                            return true;
                        } else {
                            hideBlurImage();

                            Animation animation = new TranslateAnimation(0, 0, getTop(), childRect.top);
                            animation.setDuration(300);
                            startAnimation(animation);

                            layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Optional; while null, dragging moves the view without any fading.
     */
    public void setBlurImage(ImageView imageView) {
        this.blurImage = imageView;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }
}
