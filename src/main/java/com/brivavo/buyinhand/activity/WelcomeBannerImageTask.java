package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.model.AppConfigEntity;

/**
 * Fetches the image at the previously known banner's picUrl.
 */
class WelcomeBannerImageTask implements Runnable {
	
	WelcomeBannerImageTask(WelcomeBannerLoadCallback owner,AppConfigEntity banner) {
		this.owner = owner;
		this.banner = banner;
	}

	final WelcomeBannerLoadCallback owner;
	private final AppConfigEntity banner;
	@Override
	public void run() {
		owner.activity.downloadImage(banner.picUrl);
	}
}
