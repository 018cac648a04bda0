/*
 * Closes the given BaseFragmentActivity whenever the view this listener is attached to is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class FragmentFinishClickListener implements View.OnClickListener {

	private final BaseFragmentActivity activity;

	FragmentFinishClickListener(final BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
