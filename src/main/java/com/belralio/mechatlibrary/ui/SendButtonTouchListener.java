package com.belralio.mechatlibrary.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the send button text light grey while pressed and dark grey again on release.
 */
class SendButtonTouchListener implements View.OnTouchListener {

	final ConversationActivity activity;

	SendButtonTouchListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				activity.voiceOrSendButton.setTextColor(Color.rgb(0xb2, 0xb2, 0xb2));
				break;
			}
			case MotionEvent.ACTION_UP:{
				activity.voiceOrSendButton.setTextColor(Color.rgb(0x59, 0x59, 0x59));
				break;
			}
		}
		// Only DOWN and UP change the colour; returning false lets the button's click still fire.
		return false;
	}

}
