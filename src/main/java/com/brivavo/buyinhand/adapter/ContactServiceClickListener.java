/*
 * Opens the online customer service screen for one order. The logged-in user's name, the order
 * number and the aftersale group are bundled into one entity and passed as an extra.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.ServiceMainActivity;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.util.DbQueries;

public class ContactServiceClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    public ContactServiceClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        // 在线客服
        UserLoginInfoModel userEntity = DbQueries.queryUser();
        CustomerServiceEntity customerentity = new CustomerServiceEntity();
        // With no stored user, the user name stays unset and the screen still opens.
        if (userEntity != null) {
            customerentity.setUser_name(userEntity.userName);
        }
        customerentity.setOrderSn(entity.getOrder_sn());
        // This button always uses the aftersale group, whatever state the order is in.
        customerentity.setCustomer_group("aftersale");
        Intent intent = new Intent(adapter.context, ServiceMainActivity.class);
        intent.putExtra("intent_key1", customerentity);
        adapter.context.startActivity(intent);
    }

}
