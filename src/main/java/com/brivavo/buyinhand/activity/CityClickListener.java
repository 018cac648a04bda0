/*
 * Opens a single-choice dialog listing the cities under the address's current province.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

class CityClickListener implements View.OnClickListener{
	final EditReceiveAddressActivity activity;
	CityClickListener(EditReceiveAddressActivity activity){
		this.activity=activity;
	}
	public void onClick(View view) {
		List<RegionEntity> regionList = new ArrayList<RegionEntity>();
		// Cities are type "2" entries whose parent_id equals the province id; if none match, the
		// dialog opens with no items.
		for (RegionEntity r : activity.regions) {
			if (r.getRegion_type().equals("2")
					&& r.getParent_id().equals(activity.addr
							.getProvince())) {
				regionList.add(r);
			}
		}
		// Names are copied in list order so that dialog item i matches regionList.get(i), which
		// CityChoiceListener relies on.
		CharSequence[] items = new CharSequence[regionList.size()];
		for (int i = 0; i < regionList.size(); i++) {
			items[i] = regionList.get(i).getRegion_name();
		}
		EditReceiveAddressActivity.showSelectDialog(activity.context,activity.getResources().getString(R.string.choose_city),
				items, 0, new CityChoiceListener(this,regionList));
	}

}
