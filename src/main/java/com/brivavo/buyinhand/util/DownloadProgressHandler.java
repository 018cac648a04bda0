/*
 * Handles Rotate360Downloader progress on the looper of the thread that built it. Message 6 shows
 * the count out of 70. Message 0 hides the counter, marks the goods open and installs the click
 * listener.
 */
package com.brivavo.buyinhand.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DownloadProgressHandler extends Handler {
    final Rotate360Downloader owner;

    DownloadProgressHandler(Rotate360Downloader owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
        		owner.progressView.setText("下载("+owner.downloadedCount+"/70)");
        		break;
            case 0:
            	owner.progressView.setVisibility(View.GONE);
            	owner.goods.setStatus("open");
            	owner.container.setOnClickListener(new Rotate360ClickListener(this));
        		break;
        }
    }
}
