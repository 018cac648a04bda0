/*
 * Closes the given BaseActivity whenever the view this listener is attached to is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {

	private final BaseActivity activity;

	ActivityFinishClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
