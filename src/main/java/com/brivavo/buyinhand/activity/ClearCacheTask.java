/*
 * Clears the app's storage directory off the UI thread for the profile screen. A loading dialog is
 * shown before the work starts and the directory is removed in the background. Afterwards the
 * dialog closes, a toast reports the outcome and the displayed cache size is refreshed.
 */
package com.brivavo.buyinhand.activity;

import android.os.AsyncTask;

import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.io.File;

class ClearCacheTask extends AsyncTask<Void, Integer, Boolean> {
    private LoadingDialog dialog;
    final NewProfileFragment fragment;

    ClearCacheTask(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean clearCache(Void... params) {
        // The directory is first renamed with the current time in milliseconds appended.
        // deleteDirectory then runs on the original path, and its return value becomes the task
        // result.
        new File(StoragePaths.ROOT_DIR).renameTo(new File(StoragePaths.ROOT_DIR + System.currentTimeMillis()));
        return fragment.deleteDirectory(StoragePaths.ROOT_DIR);
    }

    protected void onResult(Boolean result) {
        // The dialog is only dismissed if it exists and is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result) {
            SuccessToast.showAtBottom(fragment.getActivity(), "清除缓存成功");
        } else {
            ToastUtil.show(fragment.getActivity(), "");
        }
        // The cache size is refreshed after either outcome.
        fragment.refreshCacheSize();
    }

    /**
     * Wrapper methods
     */

    @Override
    protected Boolean doInBackground(Void... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        dialog = new LoadingDialog(fragment.getActivity());
        dialog.show();
    }
}
