package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class AfterSaleTypeClickListener implements DialogInterface.OnClickListener {
	
	AfterSaleTypeClickListener(AfterSaleApplyActivity activity) {
		this.activity = activity;
	}
	
	final AfterSaleApplyActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stores the list position plus one, so the first item gives type 1 and the second type 2.
		// Other positions still change the type but leave the label as it was.
		activity.saleType = which + 1;
		if(which == 0){
			activity.typeText.setText("退货");
		}else if(which == 1){
			activity.typeText.setText("换货");
		}
	}
}
