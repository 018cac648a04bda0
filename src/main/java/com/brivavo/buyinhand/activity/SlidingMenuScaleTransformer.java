package com.brivavo.buyinhand.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyrerio.slidingmenu.lib.SlidingMenu;
import com.brivavo.buyinhand.R;

/**
 * Animates the sliding menu as it opens by scaling the canvas and turning the menu button icon in
 * step with how far it is open.
 */
class SlidingMenuScaleTransformer implements SlidingMenu.CanvasTransformer {

    final SlidingMenuFragmentActivityAdaptedSb activity;

    SlidingMenuScaleTransformer(SlidingMenuFragmentActivityAdaptedSb activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // The scale runs from 0.74 when closed to 1.0 when open, so a half-open menu gives 0.5 ×
        // 0.26 + 0.74 = 0.87.
        float f = (float) (percentOpen * 0.26 + 0.74);
        // The pivot sits half a width left of the canvas at mid-height, and both halves use
        // integer division.
        canvas.scale(f, f, -canvas.getWidth() / 2, canvas.getHeight() / 2);
        Matrix matrix = new Matrix();
        Drawable drawable = activity.getResources().getDrawable(R.drawable.home_side);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The icon turns with the open fraction, for example 45 degrees at half open and 90 when
        // fully open.
        matrix.setRotate(90 * percentOpen);
        Bitmap bitmap2 = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
        );
        activity.leftButton.setImageBitmap(bitmap2);
    }

}
