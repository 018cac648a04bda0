package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.SThumbNail;

/**
 * Keeps thumbList in step with the thumbnail widget. Only removals change it.
 */
class AfterSaleThumbListener implements SThumbNail.ThumbNailListener {

	AfterSaleThumbListener(AfterSaleApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThumbAdded(String thumb) {
	}

	final AfterSaleApplyActivity activity;

	@Override
	public void onThumbRemoved(String itemKey, String thumb) {
		activity.thumbList.remove(thumb);
	}

	@Override
	public void onThumbChanged(String itemKey, String thumb) {
	}
}
