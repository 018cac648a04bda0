/*
 * Closes the loading dialog after a profile field update. On success it shows the message given to
 * the constructor in nicknameView; on failure it shows the error as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Callback for updating single field.
 */
class UpdateFieldCallback implements ResultCallback {
    final NewProfileFragment fragment;
    private final LoadingDialog dialog;
    private final String message;

    UpdateFieldCallback(NewProfileFragment fragment, LoadingDialog dialog, String message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        // The text shown comes from the constructor argument, not from the result, so the caller
        // must pass the value it sent.
        fragment.nicknameView.setText(message);
    }

    @Override
    public void onError(String errorMsg) {
        dialog.dismiss();
        ToastUtil.show(fragment.getActivity(), errorMsg);
    }
}
