/*
 * Adds a sliding behind view to a ListActivity by forwarding work to a SlidingHelper that the
 * activity owns. Every setContentView overload ends in the three-argument one, so each content
 * view is both set on the activity and passed to slidingHelper.attachView. The helper also
 * receives the lifecycle calls and gets the first chance at key-up events. findViewById searches
 * the content first and then the behind view.
 */
package com.cyrerio.slidingmenu.lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity {

	private SlidingHelper slidingHelper;

	public void addBehindView(View v, ViewGroup.LayoutParams params) {
		slidingHelper.setBehindContentView(v, params);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.findBehindViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created before the setContentView call below, which needs it. The ListView
		// gets android.R.id.list because ListActivity looks up its list by that id.
		slidingHelper = new SlidingHelper(this);
		slidingHelper.onCreate(savedInstanceState);
		ListView v = new ListView(this);
		v.setId(android.R.id.list);
		setContentView(v);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the helper consumes a key-up, the default ListActivity handling is skipped.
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
		// The layout is inflated without a parent, so its root's own layout params are dropped and
		// the MATCH_PARENT defaults below apply.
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
