/*
 * Runnable for a worker thread that downloads the picture of the banner the activity already has.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.db.BannerModel;

class WelcomeBannerImageTask implements Runnable {
	
	WelcomeBannerImageTask(WelcomeBannerLoadCallback owner,BannerModel banner) {
		this.owner = owner;
		this.banner = banner;
	}

	final WelcomeBannerLoadCallback owner;
	private final BannerModel banner;
	@Override
	public void run() {
		owner.activity.downloadImage(banner.pic);
	}
}
