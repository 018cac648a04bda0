/*
 * Opens the scan screen with the fragment's fullViewId, read at click time and passed as
 * intent_key1; SINGLE_TOP avoids a second copy when that screen is already on top.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class FullViewScanClickListener implements View.OnClickListener{
	final FullViewHandler handler;
	FullViewScanClickListener(FullViewHandler handler){
		this.handler=handler;
	}
	public void onClick(View view) {
		handler.fragment.startActivity(new Intent(handler.fragment.getActivity(),
				FullViewScanActivity.class).putExtra(
				"intent_key1",handler.fragment.fullViewId)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
