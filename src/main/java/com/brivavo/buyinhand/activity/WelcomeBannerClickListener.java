/*
 * Opens the target of a tapped launch banner by its type: "product" loads product info through the
 * activity, "web" opens the url in the web view, and "cat" opens a category goods list.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.db.BannerModel;

class WelcomeBannerClickListener implements View.OnClickListener {

	WelcomeBannerClickListener(WelcomePageActivity activity, BannerModel banner) {
		this.activity = activity;
		this.banner = banner;
	}

	final WelcomePageActivity activity;
	private final BannerModel banner;
	@Override
	public void onClick(View v) {
		if (banner != null) {
			// Cleared before navigating, so WelcomeNavigateTimer will not also leave the page when
			// it finishes. Any other type still clears it but opens nothing.
			activity.canSkip = false;
			if (banner.type.equals("product")) {
				activity.loadProductInfo(banner.url);
			} else if (banner.type.equals("web")) {
				Intent intent = new Intent(activity,
						UrlWebViewActivity.class);
				intent.putExtra("intent_key1",
						banner.url);
				// Both the web and cat paths pass "out" as the second extra and finish the welcome
				// page after starting the target.
				intent.putExtra("intent_key2", "out");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.finish();
			} else if (banner.type.equals("cat")) {
				Intent intent = new Intent(activity,
						CateGoodsListActivity.class);
				intent.putExtra("intent_key1",
						banner.url);
				intent.putExtra("intent_key2", "out");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
