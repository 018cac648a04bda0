/*
 * Takes the result of the recommend-code request and always ends by opening
 * ShareAppDialogFragment, closing the loading dialog either way. On success the user's code goes
 * under the RECOMMEND argument. On failure a fixed slogan is passed under that key instead, and
 * the error is shown as a toast.
 */
package com.brivavo.buyinhand.activity;

import android.app.DialogFragment;
import android.os.Bundle;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.RecommendCodeEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class RecommendCodeCallback implements ResultCallback {

    private final LoadingDialog dialog;

    final SettingsActivity activity;

    RecommendCodeCallback(SettingsActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        RecommendCodeEntity entity = (RecommendCodeEntity) result;

        // The loading dialog is closed before the share dialog is built, so the two never show
        // together.
        dialog.dismiss();

        ShareAppDialogFragment fragment = new ShareAppDialogFragment();
        // 对话框自己在推荐码前加上 "您的推荐码是"
        Bundle args = new Bundle();
        args.putString("RECOMMEND", entity.getRecommend_code());
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BrivaVoDialog);
        fragment.show(activity.getFragmentManager(), "dialog");
    }

    @Override
    public void onFailure(String result) {
        ShareAppDialogFragment fragment = new ShareAppDialogFragment();
        Bundle args = new Bundle();
        // The same key gets a fixed slogan here, so the share dialog still opens when the code
        // could not be fetched.
        args.putString("RECOMMEND", "发现创意 乐享生活");
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BrivaVoDialog);
        fragment.show(activity.getFragmentManager(), "dialog");

        dialog.dismiss();
        // The toast uses the application context rather than the activity.
        ToastUtil.show(activity.getApplicationContext(), result);
    }

}
