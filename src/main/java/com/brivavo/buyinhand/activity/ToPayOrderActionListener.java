package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Each order action shows a LoadingDialog, posts orderID with the user id, and leaves dismissing
 * the dialog to its callback.
 */
class ToPayOrderActionListener implements OrderListAdapter.OrderActionListener {
	final ToPayOrderListFragment fragment;
	ToPayOrderActionListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onCancelOrder(OrderEntity order) {
		LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
		loadingDialog.show();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
		params.add(pair);
		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/cancelOrder");
		reqEntity.setReqBody(params);
		reqEntity.setUserID(fragment.userId);
		// NoOutputEntity is the response class for actions whose reply carries no data.
		reqEntity.setResClass(NoOutputEntity.class);
		new ApiCaller().execute(reqEntity, new CancelOrderCallback(this, loadingDialog));
	}

	@Override
	public void onPayOrder(OrderEntity order) {
		// 付款
		if (!order.getTotal_fee().equals("0")) {
			LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
			loadingDialog.show();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
			params.add(pair);
			JsonReqEntity reqEntity = new JsonReqEntity();
			reqEntity.setUrl("/Order/getOrderPaymentList");
			reqEntity.setReqBody(params);
			reqEntity.setUserID(fragment.userId);
			// The order is handed to the callback so the chosen method can be paid for this order.
			reqEntity.setResClass(GetPaymentListResEntity.class);
			new ApiCaller().execute(reqEntity,
					new PaymentListCallback(this,
							loadingDialog, order));
		}
	}

	@Override
	public void onConfirmReceived(OrderEntity order) {
		LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
		loadingDialog.show();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
		params.add(pair);
		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/affirmReceived");
		reqEntity.setReqBody(params);
		reqEntity.setUserID(fragment.userId);
		reqEntity.setResClass(NoOutputEntity.class);
		new ApiCaller().execute(reqEntity, new ConfirmReceivedCallback(this, loadingDialog));
	}
}
