/*
 * Page transformer for the banner pager that turns pages around their vertical middle line like
 * the faces of a cube. A page leaving to the left turns on its right edge by up to -90 degrees; a
 * page coming from the right turns on its left edge and fades as it gets farther off. Pages more
 * than one width away are hidden.
 */
package com.brivavo.buyinhand.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

// 左右翻并且不可垂直翻
public class JazzyPageTransformer implements ViewPager.PageTransformer {

    private float lastRotation = 0;

    @Override
    public void transformPage(View view, float position) {
        final int width = view.getWidth();
        final int height = view.getHeight();

        if (position < -1) { // [-Infinity,-1)

            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);

            lastRotation = Math.abs(position) * -90f; // if:position = -0.24 --> -21.6
            view.setPivotX(width);
            view.setPivotY(height * 0.5f);
            view.setRotationY(lastRotation);

        } else if (position <= 1) { // (0,1]

            view.setAlpha(1 - position);
            lastRotation = position * 90f;
            // Pivot on the left edge: at position 0.5 the page is turned 45 degrees and half
            // transparent.
            view.setPivotX(0f);
            view.setPivotY(height * 0.5f);
            view.setRotationY(lastRotation);

        } else { // (1,Infinity]

            view.setAlpha(0);
        }
    }
}
