package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.SThumbNail;

/**
 * Keeps imagePaths in step with the thumbnail widget. Only removals change it.
 */
class AfterSaleThumbListener implements SThumbNail.ThumbnailListener {

	AfterSaleThumbListener(AfterSaleApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThumbnailAdd(String itemKey, String thumb) {
	}

	final AfterSaleApplyActivity activity;

	@Override
	public void onThumbnailRemove(String itemKey, String thumb) {
		activity.imagePaths.remove(itemKey);
	}

	@Override
	public void onThumbnailClick(String thumb) {
	}
}
