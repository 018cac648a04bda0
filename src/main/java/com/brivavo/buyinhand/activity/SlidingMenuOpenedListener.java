/*
 * Turns the side-menu button icon by 90 degrees when the sliding menu opens, using a rotated copy
 * of the home_side bitmap.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyrerio.slidingmenu.lib.SlidingMenu;
import com.brivavo.buyinhand.R;

class SlidingMenuOpenedListener implements SlidingMenu.OnOpenedListener {

    final SlidingMenuFragmentActivityAdaptedSb activity;

    SlidingMenuOpenedListener(SlidingMenuFragmentActivityAdaptedSb activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        Matrix matrix = new Matrix();
        Drawable drawable = activity.getResources().getDrawable(R.drawable.home_side);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // This matches the end angle that SlidingMenuScaleTransformer reaches when the menu is
        // fully open.
        matrix.setRotate(90);
        Bitmap bitmap2 = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true
        );
        activity.leftButton.setImageBitmap(bitmap2);
    }

}
