/*
 * Loads an animated ad image in two phases. doInBackground fetches the bytes of the first URL on a
 * worker thread, and onPostExecute, back on the main thread, decodes them into a GifDrawable and
 * reveals the ad view.
 */
package com.brivavo.buyinhand.activity;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivavo.buyinhand.weixinpay.NetworkUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Downloads a GIF ad off the main thread, then shows it in the ad view of the fragment.
 */
class GifAdLoadTask extends AsyncTask<String, Void, byte[]> {
    final Fragment fragment;
    private final GifImageView gifImageView;
    private final View adView;

    GifAdLoadTask(Fragment fragment, GifImageView gifImageView, View adView) {
        this.fragment = fragment;
        this.gifImageView = gifImageView;
        this.adView = adView;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        // Only urls[0] is used, so execute must be given at least one URL, or this throws
        // ArrayIndexOutOfBoundsException.
        return NetworkUtil.httpGet(urls[0]);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // A failed download or decode, or a fragment already gone, leaves the ad hidden.
        if (result == null || !fragment.isAdded()) {
            return;
        }
        try {
            gifImageView.setImageDrawable(new GifDrawable(result));
            adView.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            // not a GIF
        }
    }
}
