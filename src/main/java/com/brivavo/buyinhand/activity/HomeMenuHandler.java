/*
 * Binds the home fragment's views and then sets up its pages whenever any message arrives,
 * whatever its code.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 首页绑定视图与更新视图Handler
 */
class HomeMenuHandler extends Handler {

	final HomeMenuFragment fragment;

	HomeMenuHandler(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		//绑定视图
		fragment.initViews();
		fragment.setupPages();
	}
}
