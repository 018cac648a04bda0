/*
 * Opens an online customer-service conversation when a row of the service list is clicked. The row
 * position chooses an agent id for the MCOnlineConfig. Customer details from activity.customer go
 * into a map that UserConfig.update receives. The conversation activity is then started with that
 * config.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belralio.mechatlibrary.MCClient;
import com.belralio.mechatlibrary.MCOnlineConfig;
import com.belralio.mechatlibrary.UserConfig;

import java.util.HashMap;
import java.util.Map;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceMainActivity activity;

    CustomerItemClickListener(ServiceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //分配客服组
        MCOnlineConfig onlineConfig = new MCOnlineConfig();

        // Only positions 0 to 5 name an agent, and any other position starts the conversation with
        // no agent set.
        switch (position) {
            case 0:
                //客服
                onlineConfig.setSpecifyAgent("13448", false);
                break;
            case 1:
                onlineConfig.setSpecifyAgent("13466", false);
                break;
            case 2:
                onlineConfig.setSpecifyAgent("13467", false);
                break;
            case 3:
                onlineConfig.setSpecifyAgent("13468", false);
                break;
            case 4:
                onlineConfig.setSpecifyAgent("13469", false);
                break;
            case 5:
                onlineConfig.setSpecifyAgent("13470", false);
                break;
        }

        // 在线咨询客户信息配置
        UserConfig userConfig = new UserConfig();
        // A key is only added when its source value is non-null, so any field that is missing is
        // simply left out of the map.
        Map<String, String> customerInfoMap = new HashMap<String, String>();//客户信息集合

        // 如果用户姓名不为空，那么设置用户姓名
        if (activity.customer.getUser_name() != null) {
            customerInfoMap.put("realName", activity.customer.getUser_name()); //客户名称
            customerInfoMap.put("appUserId", activity.customer.getUser_name()); //同realName
            customerInfoMap.put("appNickName", activity.customer.getUser_name());//同realName
        }
        // 如果商品id不为空，那么设置商品信息
        if (activity.customer.getGoodsId() != null) {
            // The goods name and goods number are joined with no separator between them.
            customerInfoMap.put("comment", activity.customer.getGoodsName() + activity.customer
                    .getGoodsSn());//咨询商品名称和编号
        }

        // 如果订单编号不为空，那么设置订单编号
        if (activity.customer.getOrderSn() != null) {
            // This uses the same comment key, so an order number replaces the goods text when both
            // are present.
            customerInfoMap.put("comment", activity.customer.getOrderSn());
        }

        // The customer info is updated before the conversation is started.
        userConfig.update(activity.context, customerInfoMap, null, null);
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

}
