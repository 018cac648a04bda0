/*
 * On the first touch of a gesture, hides the soft keyboard and the expression grid.
 */
package com.belralio.mechatlibrary.ui;

import android.view.MotionEvent;
import android.view.View;

class HidePanelTouchListener implements View.OnTouchListener {

	final ConversationActivity activity;

	HidePanelTouchListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

				activity.hideSoftKeyboard();

			activity.expressionGridView.setVisibility(View.GONE);
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}

}
