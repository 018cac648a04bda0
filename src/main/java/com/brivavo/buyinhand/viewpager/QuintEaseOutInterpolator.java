/*
 * A quintic ease-out curve that rises quickly and flattens toward 1.
 */
package com.brivavo.buyinhand.viewpager;

import android.view.animation.Interpolator;

/**
 * Quint.easeOut
 */
class QuintEaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        // Computes (t - 1)^5 + 1. For example, an input of 0.5 gives -0.03125 + 1 = 0.96875.
        return input * (input * input * input * input) + 1.0f;
    }
}
