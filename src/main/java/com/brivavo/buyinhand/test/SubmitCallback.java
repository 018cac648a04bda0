/*
 * Finishes the category submission that CategorySubmitListener starts. Both outcomes dismiss the
 * loading dialog and open SlidingMenuFragmentActivity. Success also finishes the guide activity so
 * Back does not return to it, while failure leaves it in place and toasts the message.
 */
package com.brivavo.buyinhand.test;

import android.content.Intent;
import android.widget.Toast;

import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.callback.ResultCallback;

class SubmitCallback implements ResultCallback{
	final CategorySubmitListener parent;

	SubmitCallback(CategorySubmitListener categorySubmitListener) {
		this.parent=categorySubmitListener;
	}

	@Override
	public void onSuccess(Object result) {
		// guideLoader was assigned in onClick before the request was sent, so it is set here.
		parent.guideActivity.guideLoader.dismiss();
		Toast.makeText(parent.guideActivity, "submit success", Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setClass(parent.guideActivity.getApplicationContext(), SlidingMenuFragmentActivity.class);
		parent.guideActivity.startActivity(intent);
		parent.guideActivity.finish();
	}

	@Override
	public void onFailure(String msg) {
		parent.guideActivity.guideLoader.dismiss();
		parent.guideActivity.startActivity(new Intent(parent.guideActivity.getApplicationContext(),SlidingMenuFragmentActivity.class));
		Toast.makeText(parent.guideActivity, msg, Toast.LENGTH_LONG).show();
	}
	
}
