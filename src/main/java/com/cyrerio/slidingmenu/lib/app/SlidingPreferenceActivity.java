/*
 * Adds the same sliding behind view to a PreferenceActivity through a SlidingHelper that the
 * activity owns. Content views from every setContentView overload reach slidingHelper.attachView,
 * and behind views go through addBehindView. Key-up events and the lifecycle calls from onCreate
 * to onSaveInstanceState are forwarded to the helper.
 */
package com.cyrerio.slidingmenu.lib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingPreferenceActivity extends PreferenceActivity {

	private SlidingHelper slidingHelper;

	public void addBehindView(View v, ViewGroup.LayoutParams params) {
		slidingHelper.setBehindContentView(v, params);
	}

	@Override
	public View findViewById(int id) {
		// When the content has no view with this id, the behind layout is searched as a fallback.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.findBehindViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper must exist before super.onCreate, because PreferenceActivity.onCreate sets
		// its own content view. That call lands in the overridden setContentView and calls
		// slidingHelper.attachView.
		slidingHelper = new SlidingHelper(this);
		super.onCreate(savedInstanceState);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the helper consumes a key-up, the default PreferenceActivity handling is skipped.
		boolean b = slidingHelper.handleKeyUp(keyCode, event);
		if (b)
			return b;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.onSaveInstanceState(outState);
	}

	public void setBehindContentView(View view) {
		addBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		slidingHelper.attachView(v, params);
	}
}
