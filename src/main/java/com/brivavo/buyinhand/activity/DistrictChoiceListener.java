/*
 * Applies a district picked in the district dialog: its name replaces the address text and its
 * region id becomes the address's district. The index which is only valid for the same list that
 * filled the dialog.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

import com.brivavo.buyinhand.entity.RegionEntity;

import java.util.List;

class DistrictChoiceListener implements DialogInterface.OnClickListener{
	final DistrictClickListener listener;
	private final List<RegionEntity> regionList;
	DistrictChoiceListener(DistrictClickListener listener,List<RegionEntity> regionList){
		this.listener=listener;
		this.regionList = regionList;
	}
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.deliveryAddressText.setText(((RegionEntity) regionList
						.get(which)).getRegion_name());
		listener.activity.addr.setDistrict(((RegionEntity) regionList
						.get(which)).getRegion_id());
	}

}
