/*
 * Wraps the first child of a SlidingPaneLayout in a FoldingLayout after inflation, and drives the
 * wrapper's fold factor from the slide offset. FoldingLayout draws its child once per fold. Each
 * pass is clipped, squeezed sideways and shaded, so the menu narrows as the factor grows.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sliding pane whose menu (the first child) folds up like a paper fan while the content (the
 * second child) slides over it, and unfolds as the content slides aside. The menu is wrapped in a
 * FoldingLayout when the layout is inflated, so the menu's own layout params are FrameLayout ones.
 */
public class FoldingPaneLayout extends SlidingPaneLayout {

    private FoldingLayout foldingLayout;

    public FoldingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener reads foldingLayout, which is set only in onFinishInflate, so the layout
        // must be inflated before the pane slides.
        setPanelSlideListener(new SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offset 0 (pane closed) gives factor 1, folded away. Offset 1 (fully open) gives
                // factor 0, flat.
                foldingLayout.setFoldFactor(1f - slideOffset);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View pane = getChildAt(0);
        removeViewAt(0);
        foldingLayout = new FoldingLayout(getContext());
        foldingLayout.addView(pane);
        // The wrapper takes back index 0, with wrap-content width and full height, so it stays the
        // menu pane.
        addView(foldingLayout, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public FoldingLayout getFoldingLayout() {
        return foldingLayout;
    }

    public void open() {
        openPane();
    }

    public void close() {
        closePane();
    }

    /** Draws its child squeezed into equal strips, every other one shaded, by the fold factor. */
    public static class FoldingLayout extends FrameLayout {

        private final Paint shade = new Paint();
        private int folds = 1;
        /** 0 lies flat, 1 is folded away. */
        private float foldFactor;

        FoldingLayout(Context context) {
            super(context);
            shade.setColor(Color.BLACK);
        }

        public void setNumberOfFolds(int numberOfFolds) {
            // Values below 1 are raised to 1, so 0 gives one fold.
            folds = Math.max(1, numberOfFolds);
            invalidate();
        }

        void setFoldFactor(float factor) {
            // Clamped to 0–1, so 1.5 acts as 1.
            foldFactor = Math.max(0f, Math.min(1f, factor));
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // A flat layout draws its child normally and skips the strip work.
            if (foldFactor == 0f) {
                super.dispatchDraw(canvas);
                return;
            }
            // Example: width 300, 3 folds and factor 0.5 give 100-wide strips drawn 50 wide. Strip
            // 1 is clipped to 50–100. The child's x 100–200 is shifted to 0, halved, and moved to
            // 50, so it lands exactly in that slot.
            float stripWidth = (float) getWidth() / folds;
            float drawnWidth = stripWidth * (1f - foldFactor);
            for (int i = 0; i < folds; i++) {
                canvas.save();
                canvas.clipRect(i * drawnWidth, 0, (i + 1) * drawnWidth, getHeight());
                canvas.translate(i * drawnWidth, 0);
                canvas.scale(1f - foldFactor, 1f);
                canvas.translate(-i * stripWidth, 0);
                super.dispatchDraw(canvas);
                // Even strips get alpha 60 × factor and odd strips 160 × factor, for example 30
                // and 80 at 0.5, so neighbouring strips differ in shade.
                shade.setAlpha((int) (foldFactor * (i % 2 == 0 ? 60 : 160)));
                // The shade rectangle is given in the child's coordinates, so the same transform
                // places it exactly over the drawn strip.
                canvas.drawRect(i * stripWidth, 0, (i + 1) * stripWidth, getHeight(), shade);
                canvas.restore();
            }
        }
    }
}
