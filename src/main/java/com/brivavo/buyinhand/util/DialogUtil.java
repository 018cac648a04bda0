/*
 * Builds and shows a dialog with no title, pinned to the bottom edge of the screen, as wide as the
 * display, with wrap-content height and the app's enter and exit animation.
 */
package com.brivavo.buyinhand.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivavo.buyinhand.R;

public class DialogUtil {

    /**
     * 弹开从框架底部弹起的对话框
     */
    public static Dialog showBottomDialog(Context ctx, View layoutView) {
        Dialog dialog = new Dialog(ctx, R.style.BrivaVoDialog);
        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_in_exit);
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Width is taken from the default display, so a 1080-pixel-wide screen gives a 1080-pixel
        // dialog. setAttributes writes the changed parameters back so they take effect.
        lp.width = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Returned already showing; dismissing it is the caller's job.
        return dialog;
    }
}
