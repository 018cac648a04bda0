/*
 * Click listener that closes the full-view scan screen by finishing its activity.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class FullViewCloseListener implements View.OnClickListener{
	final FullViewScanActivity activity;
	FullViewCloseListener(FullViewScanActivity activity){
		this.activity=activity;
	}
	public void onClick(View view) {
		activity.finish();
	}

}
