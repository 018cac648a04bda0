/*
 * Runnable for the background thread that WelcomeBannerLoadCallback starts; it passes the fetched
 * banner's picture and the full response to the activity's downloadBanner.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.entity.GetGoodsLaunchBannerResEntity;

class WelcomeBannerDownloadTask implements Runnable {
	
	WelcomeBannerDownloadTask(WelcomeBannerLoadCallback owner,GetGoodsLaunchBannerResEntity bannerResEntity) {
		this.owner = owner;
		this.bannerResEntity = bannerResEntity;
	}

	final WelcomeBannerLoadCallback owner;
	private final GetGoodsLaunchBannerResEntity bannerResEntity;
	@Override
	public void run() {
		owner.activity.downloadBanner(bannerResEntity.getBanner().getPic(), bannerResEntity);
	}
}
