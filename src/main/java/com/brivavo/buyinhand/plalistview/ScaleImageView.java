/*
 * Lets a list image keep a given aspect ratio whatever width the layout gives it.
 */
package com.brivavo.buyinhand.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片: 按 setImageWidth/setImageHeight 给出的宽高比, 由测得的宽度算出高度.
 */
public class ScaleImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int w) {
        imageWidth = w;
    }

    public void setImageHeight(int h) {
        imageHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only when both sizes are positive; otherwise the measurement from super stands.
        // Example: a ratio set as 300 by 400 with a measured width of 540 gives a height of 540 *
        // 400 / 300 = 720; integer division drops any remainder.
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }
}
