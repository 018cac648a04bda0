/*
 * Disables the given TextView for the countdown and shows the remaining whole seconds on each
 * tick. When time runs out it re-enables the view with a retry prompt.
 */
package com.brivavo.buyinhand.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 重新获取倒计时
 *
 */
public class ResendCountDownTimer extends CountDownTimer {
	private TextView textView;

	public ResendCountDownTimer(long millisInFuture,long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.textView.setEnabled(false);
	}

	@Override
	public void onFinish() {
		this.textView.setText("点击重新获取");
		this.textView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		this.textView.setText(millisUntilFinished / 1000 + "s");
	}

}
