/*
 * Handles the launch banner request. On success a new thread downloads the fetched banner; on
 * failure it falls back to the banner already held and downloads its picture only when it is not
 * cached.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetGoodsLaunchBannerResEntity;
import com.brivavo.buyinhand.db.BannerModel;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.StoragePaths;

import java.io.File;

class WelcomeBannerLoadCallback implements ResultCallback {
	
	WelcomeBannerLoadCallback(WelcomePageActivity activity, BannerModel banner) {
		this.activity = activity;
		this.banner = banner;
	}

	final WelcomePageActivity activity;
	private final BannerModel banner;
	@Override
	public void onSuccess(Object result) {
		GetGoodsLaunchBannerResEntity bannerResEntity = (GetGoodsLaunchBannerResEntity) result;
		(new Thread(new WelcomeBannerDownloadTask(this,bannerResEntity))).start();
	}

	@Override
	public void onFailure(String errorMsg) {
		if (banner != null) {
			// The cache file is named from the MD5 of the picture string plus ".jpg" in the cache
			// directory, so an existing file skips the download.
			File file = new File(StoragePaths.CACHE_DIR
					+ Md5Utils.md5(banner.pic)
					+ ".jpg");
			if (!file.exists()) {
				(new Thread(new WelcomeBannerImageTask(this,banner)))
						.start();
			}
		}
	}
	
}
