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
		listener.activity.provinceText.setText(((RegionEntity) regionList.get(which)).getRegion_name());
		listener.activity.address.setProvince(((RegionEntity) regionList.get(which))
						.getRegion_id());
		for (RegionEntity r : listener.activity.regions) {
			if (r.getRegion_type().equals("2")
					&& r.getParent_id().equals(
							listener.activity.address.getProvince())) {
				listener.activity.cityText.setText(r.getRegion_name());
				listener.activity.address.setCity(r.getRegion_id());
				break;
			}
		}
		for (RegionEntity r : listener.activity.regions) {
			if (r.getRegion_type().equals("3")
					&& r.getParent_id().equals(
							listener.activity.address.getCity())) {
				listener.activity.districtText.setText(r.getRegion_name());
				listener.activity.address.setDistrict(r.getRegion_id());
				break;
			}
		}
	}

}
