/*
 * Shows a progress dialog with a custom layout whose icon spins at a constant speed while the
 * dialog is visible. onCreate sets up the icon and its animation, show starts the animation, and
 * dismiss clears it.
 */
package com.brivavo.buyinhand.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;

public class LoadingDialog extends ProgressDialog {
    private Context context;
    private ImageView iconView;
    private Animation animation;

    public LoadingDialog(Context context) {
        this(context, R.style.BrivaVoDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_progress_dialog);
        iconView = (ImageView) findViewById(R.id.infoOperating);
        // The dialog's first show runs onCreate inside super.show(), so the animation is already
        // loaded by the time show checks it.
        animation = AnimationUtils.loadAnimation(context, R.anim.animate_normal_progress_dialog_icon);
        LinearInterpolator interpolator = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(interpolator);
    }

    @Override
    public void show() {
        super.show();
        if (animation != null) {
            iconView.startAnimation(animation);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // iconView is still null if the dialog is dismissed before it has ever been shown, because
        // onCreate has not run yet.
        if (iconView != null) {
            iconView.clearAnimation(); // 移除dialog图标动画
        }
    }
}
