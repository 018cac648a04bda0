/*
 * Lists the districts under the address's current city and shows them in a single-choice dialog
 * whose choice DistrictChoiceListener applies.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

class DistrictClickListener implements View.OnClickListener{
	final EditReceiveAddressActivity activity;
	DistrictClickListener(EditReceiveAddressActivity activity){
		this.activity=activity;
	}
	public void onClick(View view) {
		List<RegionEntity> regionList = new ArrayList<RegionEntity>();
		// Districts are type "3" entries whose parent_id equals the city id; a city with no
		// districts yields an empty dialog.
		for (RegionEntity r : activity.regions) {
			if (r.getRegion_type().equals("3")
					&& r.getParent_id().equals(activity.addr.getCity())) {
				regionList.add(r);
			}
		}
		// Item i is the name of regionList.get(i), which keeps dialog indexes aligned with the
		// list handed to the choice listener.
		CharSequence[] items = new CharSequence[regionList.size()];
		for (int i = 0; i < regionList.size(); i++) {
			items[i] = regionList.get(i).getRegion_name();
		}
		EditReceiveAddressActivity.showSelectDialog(activity.context,activity.getResources().getString(R.string.choose_district),
				items, 0, new DistrictChoiceListener(this,regionList));
	}

}
