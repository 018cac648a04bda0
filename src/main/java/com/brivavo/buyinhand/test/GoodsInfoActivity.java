/*
 * Bare activity whose onCreate only calls the superclass, so no content view is set.
 */
package com.brivavo.buyinhand.test;

import android.app.Activity;
import android.os.Bundle;

public class GoodsInfoActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
