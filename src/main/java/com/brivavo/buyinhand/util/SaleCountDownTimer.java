/*
 * Updates two text views once a second from a platform CountDownTimer. Each tick derives the
 * server-side current time from the milliseconds left, then places that moment against the sale's
 * start and end. From that it picks both the label and the remaining time to show.
 */
package com.brivavo.buyinhand.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 限时促销倒计时. Runs until the sale's end; before the sale's start it counts down to the start
 * ("距开始"), then to the end ("距结束"), and shows "已结束" when the end is reached. All times in ms;
 * millisInFuture is the time left until the end, measured on the server's clock.
 */
public class SaleCountDownTimer extends CountDownTimer {

    private final long startTime;
    private final long endTime;
    private final TextView countdownView;
    private final TextView statusView;

    /**
     * startTime and endTime are unboxed into long fields, so a null for either throws
     * NullPointerException here.
     */
    public SaleCountDownTimer(Long startTime, Long endTime, long millisInFuture,
                              TextView countdownView, TextView statusView) {
        // Ticks every 1000 ms until millisInFuture has passed, then onFinish runs.
        super(millisInFuture, 1000);
        this.startTime = startTime;
        this.endTime = endTime;
        this.countdownView = countdownView;
        this.statusView = statusView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // the server's "now" for this tick
        long now = endTime - millisUntilFinished;
        if (now < startTime) {
            statusView.setText("距开始");
            countdownView.setText(format(startTime - now));
        } else {
            statusView.setText("距结束");
            // After the start, the time left to the end is exactly millisUntilFinished, so no
            // subtraction is needed.
            countdownView.setText(format(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        statusView.setText("已结束");
        countdownView.setText(format(0));
    }

    /** hh:mm:ss, hours not wrapped at a day: 26 hours 5 seconds give "26:00:05" */
    private static String format(long millis) {
        // Integer division drops any partial second, so 1 999 ms shows as "00:00:01".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
