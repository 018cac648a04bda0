/*
 * Image view that holds a checked flag and exposes it as the checked drawable state, so state-list
 * selectors show the checked image. A click toggles the flag, and each real change refreshes the
 * drawable state and calls the optional listener. A guard flag stops the listener from being
 * called again when it changes the state from inside its own callback.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 支持selector的ImageView
 */
public class CheckableImageView extends ImageView implements Checkable {
    /**
     * True while the listener is running; blocks nested notifications.
     */
    private boolean notifying;
    private boolean checked = false;
    private OnCheckedChangeListener checkedChangeListener;

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable and focusable let taps reach performClick, which does the toggling.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw so the drawable picked for the new state appears at once.
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged into the array without overflow.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggles before super so any click listener already sees the new checked state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and calls no listener.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            // If the listener calls setChecked, the nested change updates the state and drawable
            // but does not call the listener again.
            if (!notifying) {
                notifying = true;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageView imageView, boolean isChecked);
    }

}
