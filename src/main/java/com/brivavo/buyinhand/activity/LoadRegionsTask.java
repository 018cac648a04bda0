/*
 * Reads every stored region row from the local database on the calling thread. It turns each row
 * into a RegionEntity, stores the list as the activity's city data, then messages the activity's
 * handler so it can continue on the handler's thread.
 */
package com.brivavo.buyinhand.activity;

import android.os.Message;

import com.brivavo.buyinhand.db.AddressInfoModel;
import com.brivavo.buyinhand.entity.RegionEntity;
import com.brivavo.buyinhand.util.DbQueries;

import java.util.ArrayList;
import java.util.List;

class LoadRegionsTask implements Runnable {

    final ReceiveAdrressListActivity activity;

    LoadRegionsTask(ReceiveAdrressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If no region rows are stored, the city list is set to an empty list and the message is
        // still sent.
        List<AddressInfoModel> addresses = DbQueries.queryAllAddresses();

        List<RegionEntity> regions = new ArrayList<>();
        for (int i = 0; i < addresses.size(); i++) {

            RegionEntity regionEntity = new RegionEntity();
            regionEntity.setAgency_id(addresses.get(i).agencyId);
            regionEntity.setParent_id(addresses.get(i).parentId);
            regionEntity.setRegion_id(addresses.get(i).regionId);
            regionEntity.setRegion_name(addresses.get(i).regionName);
            regionEntity.setRegion_type(addresses.get(i).regionType);
            regions.add(regionEntity);
        }
        // The city data is set before the message is sent, so the handler always finds it filled.
        activity.regionData.setCity(regions);

        Message message = new Message();
        // what = 0 is the code the activity's handler tests for.
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
