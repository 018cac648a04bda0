/*
 * Replaces the locally stored region table with the regions just downloaded, running as a
 * background task. It deletes every AddressInfoModel row, then inserts one row per city entry
 * inside a single transaction, and marks the address data downloaded only when every insert
 * succeeds.
 */
package com.brivavo.buyinhand.activity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.db.AddressInfoModel;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;
import com.brivavo.buyinhand.entity.RegionEntity;

class SaveRegionsTask implements Runnable {

    final EditAddressCallback callback;

    private final IndexRegionResEntity region;

    SaveRegionsTask(EditAddressCallback callback, IndexRegionResEntity region) {
        this.callback = callback;
        this.region = region;
    }

    @Override
    public void run() {
        // The count is read once. An empty city list inserts nothing but still commits and marks
        // the data downloaded.
        int size = region.getCity().size();

        // 删除所有地区信息
        new Delete().from(AddressInfoModel.class).execute();

        // All inserts commit together. Any exception skips setTransactionSuccessful and
        // markAddressDownloaded, and endTransaction then rolls the inserts back.
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < size; i++) {

                // Each field of the city entry is copied one for one into a new row.
                AddressInfoModel addressEntity = new AddressInfoModel();
                addressEntity.agencyId = region.getCity().get(i).getAgency_id();
                addressEntity.parentId = region.getCity().get(i).getParent_id();
                addressEntity.regionId = region.getCity().get(i).getRegion_id();
                addressEntity.regionName = region.getCity().get(i).getRegion_name();
                addressEntity.regionType = region.getCity().get(i).getRegion_type();
                addressEntity.save();
            }
            ActiveAndroid.setTransactionSuccessful();
            callback.activity.markAddressDownloaded();
        } catch (Exception ignored) {
        } finally {
            // endTransaction runs on every path, so the transaction never stays open.
            ActiveAndroid.endTransaction();
        }
    }
}
