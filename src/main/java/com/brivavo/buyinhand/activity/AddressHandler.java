/*
 * Runs UI work for OrderConfirmActivity based on the message's what value. Message 0 looks up the
 * consignee's province, city and district ids in the local region table and shows the full
 * address. Message 1 closes the screen, and any other value is ignored.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.db.AddressInfoModel;

/**
 * Handler for address change events.
 */
class AddressHandler extends Handler {
    final OrderConfirmActivity activity;

    AddressHandler(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Each lookup returns the first row whose region_id equals the id, or null if
                // there is none. regionName below is read without a null check, so all three ids
                // must exist in the table.
                AddressInfoModel province = new Select()
                        .from(AddressInfoModel.class)
                        .where("region_id = ?",
                                activity.cart.getConsignee().getProvince())
                        .executeSingle();
                AddressInfoModel city = new Select().from(AddressInfoModel.class)
                        .where("region_id = ?", activity.cart.getConsignee().getCity())
                        .executeSingle();
                AddressInfoModel district = new Select()
                        .from(AddressInfoModel.class)
                        .where("region_id = ?",
                                activity.cart.getConsignee().getDistrict())
                        .executeSingle();
                // The three names and the street address are joined in that order with no
                // separator between them.
                activity.addressText.setText(province.regionName + city.regionName + district.regionName
                        + activity.cart.getConsignee().getAddress());
                break;
            case 1:
                activity.finish();
        }
    }
}
