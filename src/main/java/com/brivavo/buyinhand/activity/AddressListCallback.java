/*
 * Fills the receiving address list from the server reply and switches between the list and the
 * no-data panel; a failure shows the message and the same no-data panel.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.brivavo.buyinhand.entity.UserGetDeliveryAddressListResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.List;

class AddressListCallback implements ResultCallback {

    final ReceiveAdrressListActivity activity;

    AddressListCallback(ReceiveAdrressListActivity receiveAdrressListActivity) {
        this.activity = receiveAdrressListActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a UserGetDeliveryAddressListResEntity, or this cast throws
        // ClassCastException.
        UserGetDeliveryAddressListResEntity r = (UserGetDeliveryAddressListResEntity) result;
        List<AddressEntity> addressList = r.getAddress_list();

        // A null list and an empty list are treated alike: both hide the list and show the no-data
        // panel, and the adapter still receives that list below.
        if (addressList != null && !addressList.isEmpty()) {
            // 数据不空时显示列表
            activity.addressListView.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
        } else {
            // 数据为空时显示提示面板
            activity.addressListView.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
        }

        // 刷新列表
        activity.addressAdapter.setAddresses(addressList);
    }

    @Override
    public void onFailure(String message) {
        // On failure the no-data panel doubles as the error panel, shown after the toast.
        ToastUtil.show(activity.context, message);

        // 显示错误面板
        activity.addressListView.setVisibility(View.GONE);
        activity.noDataView.setVisibility(View.VISIBLE);
    }
}
