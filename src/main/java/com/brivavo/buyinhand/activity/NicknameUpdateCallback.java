/*
 * Ends a nickname update: the loading dialog closes on both outcomes, success writes the nickname
 * given at construction into the label, and failure shows the server message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class NicknameUpdateCallback implements ResultCallback {

    private final LoadingDialog loadingDialog;
    private final String nickname;
    final ProfileFragment fragment;

    NicknameUpdateCallback(ProfileFragment profileFragment, LoadingDialog loadingDialog, String nickname) {
        this.fragment = profileFragment;
        this.loadingDialog = loadingDialog;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        // The label shows the value that was sent, not anything read from the result, which is
        // ignored.
        fragment.nicknameText.setText(nickname);
    }

    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        ToastUtil.show(fragment.getActivity(), message);
    }
}
