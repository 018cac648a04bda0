/*
 * Routes the adapter's order-row actions for the to-pay order fragment. Cancel and confirm-receipt
 * each send one request whose callback reloads the list. Pay fetches the order's payment methods
 * and continues in PaymentListCallback and then PaymentSelectDialogListener. Contact, comment,
 * logistics, after-sale and goods actions reuse the adapter's helpers.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.adapter.AfterSaleClickListener;
import com.brivavo.buyinhand.adapter.CommentClickListener;
import com.brivavo.buyinhand.adapter.ContactServiceClickListener;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.adapter.ViewLogisticsClickListener;
import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The pay, cancel and confirm actions each show a LoadingDialog, post orderID with the user id,
 * and leave dismissing the dialog to its callback.
 */
class ToPayOrderActionListener implements OrderListAdapter.OrderActionListener {
	final ToPayOrderListFragment fragment;
	ToPayOrderActionListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	/**
	 * Cancels through /Order/cancelOrder; the reply is parsed as NoOutputEntity because
	 * CancelOrderCallback only needs success or failure.
	 */
	@Override
	public void cancelOrder(OrderEntity order) {
		LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
		params.add(pair);
		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/cancelOrder");
		reqEntity.setReqBody(params);
		// userId is read from the fragment each time an action runs, not captured when this
		// listener is built.
		reqEntity.setUserID(fragment.userId);
		reqEntity.setResClass(NoOutputEntity.class);
		new ApiCaller().execute(reqEntity, new CancelOrderCallback(this, loadingDialog));
	}

	@Override
	public void toPay(OrderEntity order) {
		// 付款
		if (!order.getTotal_fee().equals("0")) {
			LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
			loadingDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
			params.add(pair);
			JsonReqEntity reqEntity = new JsonReqEntity();
			reqEntity.setUrl("/Order/getOrderPaymentList");
			reqEntity.setReqBody(params);
			reqEntity.setUserID(fragment.userId);
			// PaymentListCallback casts its result to this class, so the two must stay in step.
			reqEntity.setResClass(GetPaymentListResEntity.class);
			new ApiCaller().execute(reqEntity,
					new PaymentListCallback(this,
							loadingDialog, order));
		}
	}

	/**
	 * Confirms receipt through /Order/affirmReceived; ConfirmReceivedCallback reloads the list
	 * before showing its toast.
	 */
	@Override
	public void confirmReceive(OrderEntity order) {
		LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
		loadingDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("orderID", order.getOrder_id());
		params.add(pair);
		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/affirmReceived");
		reqEntity.setReqBody(params);
		reqEntity.setUserID(fragment.userId);
		reqEntity.setResClass(NoOutputEntity.class);
		new ApiCaller().execute(reqEntity, new ConfirmReceivedCallback(this, loadingDialog));
	}

	// The other row actions are the adapter's own helpers, as in the older adapter.
	@Override
	public void contactService(OrderEntity order) {
		// Each helper listener is built for a single call and invoked with a null View, which
		// works only while its onClick ignores that argument.
		new ContactServiceClickListener(fragment.orderAdapter, order).onClick(null);
	}

	@Override
	public void toComment(OrderEntity order) {
		new CommentClickListener(fragment.orderAdapter, order).onClick(null);
	}

	@Override
	public void viewLogistics(OrderEntity order) {
		new ViewLogisticsClickListener(fragment.orderAdapter, order).onClick(null);
	}

	@Override
	public void afterSale(OrderEntity order) {
		new AfterSaleClickListener(fragment.orderAdapter, order).onClick(null);
	}

	@Override
	public void openGoods(String goodsId) {
		// Goods lookups go straight to the adapter's requestGoodsInfo with just the id.
		fragment.orderAdapter.requestGoodsInfo(goodsId);
	}
}
