/*
 * Applies a province picked in the province dialog, then fills in a default city and district so
 * that the address stays a consistent chain.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

import com.brivavo.buyinhand.entity.RegionEntity;

import java.util.List;

class ProvinceChoiceListener implements DialogInterface.OnClickListener{
	final ProvinceClickListener listener;
	private final List regionList;
	ProvinceChoiceListener(ProvinceClickListener listener,List regionList){
		this.listener=listener;
		this.regionList = regionList;
	}
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.deliveryAddressText.setText(((RegionEntity) regionList.get(which)).getRegion_name());
		listener.activity.addr.setProvince(((RegionEntity) regionList.get(which))
						.getRegion_id());
		// The first type "2" region under the new province becomes the city; this must run before
		// the district search, which reads the city set here.
		for (RegionEntity r : listener.activity.regions) {
			if (r.getRegion_type().equals("2")
					&& r.getParent_id().equals(
							listener.activity.addr.getProvince())) {
				listener.activity.deliveryAddressText.setText(r.getRegion_name());
				listener.activity.addr.setCity(r.getRegion_id());
				break;
			}
		}
		// The first type "3" region under that city becomes the district, and its name is what
		// finally shows. Where a level has no match, the earlier id stays and the text shows the
		// last level found.
		for (RegionEntity r : listener.activity.regions) {
			if (r.getRegion_type().equals("3")
					&& r.getParent_id().equals(
							listener.activity.addr.getCity())) {
				listener.activity.deliveryAddressText.setText(r.getRegion_name());
				listener.activity.addr.setDistrict(r.getRegion_id());
				break;
			}
		}
	}

}
