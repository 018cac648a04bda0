/*
 * Image view that always measures as a square whose side is the smaller of a third of the screen
 * width less 2 pixels and 75dp, worked out once at construction.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivavo.buyinhand.util.ViewUtil;

/**
 * 自适应正方形图片控件
 */
public class AdjustSquareImageView extends ImageView {
    private int squareWidth;    // 默认单位为像素
    private int squareHeight;   // 默认单位为像素

    public AdjustSquareImageView(Context context) {
        this(context, null);
    }

    public AdjustSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor both sizes stay 0, so the preview measures as 0 by 0.
        if (!isInEditMode()) {
            final int screenWidth = ViewUtil.getScreenWidth(context);
            // Example: a 1080px screen gives (1080-2)/3 = 359, and 75dp at density 3 is 225, so
            // both sides become 225.
            squareWidth = (screenWidth - 2) / 3;
            squareHeight = (int) ViewUtil.dpToPx(context, 75.0F);

            if (squareWidth > squareHeight) {
                squareWidth = squareHeight;
            } else {
                squareHeight = squareWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored; the size never changes after construction.
        setMeasuredDimension(squareWidth, squareHeight);
    }
}
