/*
 * Shows the registration layout and does nothing else; there are no views, listeners or requests
 * here.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brivavo.buyinhand.R;

public class RegisterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register_activity);
	}
}
