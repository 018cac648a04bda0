/*
 * Fragment that lists a user's orders, filtered by the order type passed in its arguments. It sets
 * up pull-to-refresh, a RecyclerView with load-more paging, and an empty-state view, and it pages
 * through "/Order/getOrderList" via ApiCaller. Requests go out with a callback that receives this
 * fragment plus the load type. The page, pageSize and baseSize fields are the shared paging state
 * used to build each request. The fragment also starts the Alipay payment flow on a background
 * thread, switches an order's payment method, and reports the payment result returned in
 * onActivityResult through a dialog.
 */
package com.brivavo.buyinhand.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.alipay.AlipayUtils;
import com.brivavo.buyinhand.alipay.Rsa;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.entity.PayEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ToPayOrderListFragment extends Fragment {
	/**
	 * Inflated view kept across onCreateView calls so the list, adapter and scroll state survive
	 * when the fragment's view is recreated.
	 */
	private View contentView;
	String userId;

	RecyclerView orderListView;
	LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener();

	PtrFrameLayout refreshLayout;

	/**
	 * Paging state: page starts at 1 with a fixed pageSize of 10, and baseSize starts at 0 and
	 * feeds the size computed for a full reload.
	 */
	int page = 1;
	int pageSize = 10;
	int baseSize = 0;

	Handler loadHandler = new PayResultHandler(this);

	/**
	 * contain order status
	 */
	private String orderType;
	private Bundle arguments;

	/**
	 * loadType 1 reloads everything loaded so far in a single request. Any other value fetches
	 * just the current page.
	 */
	void loadOrderList(final int loadType, final String orderType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("showGoods", "1"));

		if (loadType == 1) {
			params.add(new BasicNameValuePair("page", "1"));
			// Asks for page 1 with size baseSize + (page - 2) * 10; for example baseSize 10 and
			// page 4 give 10 + 20 = 30 items.
			params.add(new BasicNameValuePair("size", String.valueOf(baseSize
					+ ((page - 2) * 10))));
		} else {
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
		}

		// The filter sent comes from the orderType field set in onCreateView, not from the
		// parameter, which only goes to the callback. A field value other than "0", "1" or "2"
		// sends no orderType at all.
		if (this.orderType.equals("0")) {
			params.add(new BasicNameValuePair("orderType", "paywaited"));
		} else if (this.orderType.equals("1")) {
			params.add(new BasicNameValuePair("orderType", "deliverwaited"));
		} else if (this.orderType.equals("2")) {
			params.add(new BasicNameValuePair("orderType", "all"));
		}

		final JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/getOrderList");
		reqEntity.setReqBody(params);
		reqEntity.setUserID(userId);
		reqEntity.setResClass(OrderGetOrderListResEntity.class);

		new ApiCaller().execute(reqEntity, new ToPayOrderListLoadCallback(this, loadType, orderType));
	}
	
	/**
	 * Asks the server to switch an order to another payment method, showing a loading dialog while
	 * the request runs. The dialog and the order are handed to OrderCancelCallback along with this
	 * fragment.
	 */
	void changePayment(final OrderEntity order, final String payID) {
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderID", order.getOrder_id()));
		params.add(new BasicNameValuePair("payID", payID));

		final JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Order/changeOrderPayment");
		reqEntity.setReqBody(params);
		reqEntity.setUserID(userId);
		reqEntity.setResClass(NoOutputEntity.class);

		new ApiCaller().execute(reqEntity, new OrderCancelCallback(this, loadingDialog, order));
	}

	private final String payType = "01";

	View noDataView;
	OrderListAdapter orderAdapter;

	ProgressDialog progressDialog = null;

	Handler payHandler = new PayResultMessageHandler(this);

	/**
	 * Shows the payment result delivered in the data intent.
	 * 
	 * @param requestCode
	 *            request code
	 * @param resultCode
	 *            result code
	 * @param data
	 *            data intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning with no data intent shows nothing.
		if (data == null) {
			return;
		}
		// Any pay_result other than success, fail or cancel (compared ignoring case) leaves the
		// message empty, but the dialog still appears.
		String result = "";

		String str = data.getExtras().getString("pay_result");

		if (str.equalsIgnoreCase("success")) {
			result = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			result = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			result = "用户取消了支付";
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle("支付结果通知");
		builder.setMessage(result);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new PayDialogDismissListener(this));
		builder.create().show();
	}

	/**
	 * Builds the Alipay order string from the pay entity and appends the URL-encoded RSA signature
	 * in quotes plus the sign-type pair. It then hands the string to AlipayPayRunnable2 on a new
	 * thread so the payment call never runs on the calling thread.
	 */
	final void startAlipay(final PayEntity payResultEntity) {
		// start Alipay-sdk pipeline
		String orderInfo = AlipayUtils.getNewOrderInfo(payResultEntity);

		final String strsign = URLEncoder.encode(Rsa.sign(orderInfo,
				"YOUR_RSA_PRIVATE_KEY"));

		orderInfo += "&sign=" + "\"" + strsign + "\"" + "&" + AlipayUtils.getSignType();

		final Runnable payRunnable = new AlipayPayRunnable2(this, orderInfo);
		final Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	void onPayNotify(final String notifyId, final String type) {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Arguments are read on every call, including when the cached view is reused, so userId
		// and orderType always reflect the current arguments.
		arguments = getArguments();
		this.userId = arguments.getString("intent_key1");
		this.orderType = arguments.getString("intent_key2");

		View view;

		if (contentView != null) {
			view = contentView;

			// A View can have only one parent, so the cached view is detached from the previous
			// container before being returned to be attached again.
			ViewGroup parent = (ViewGroup) view.getParent();

			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.order_list_viewpager_item,
					container, false);

			// pull-refresh related
			refreshLayout = (PtrFrameLayout) view
					.findViewById(R.id.ptr_main);

			final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
			refreshLayout.setHeaderView(header);
			refreshLayout.addPtrUIHandler(header);
			refreshLayout.setPtrIndicator(new PtrIndicator());
			// With pull-to-refresh off, the refresh fires on release rather than as soon as the
			// pull distance is reached.
			refreshLayout.setPullToRefresh(false);

			refreshLayout.setPtrHandler(new OrderListPullRefreshHandler(this));
			// Posting the initial load with a 100 ms delay lets the layout attach and measure
			// before OrderListAutoLoadRunnable runs.
			refreshLayout.postDelayed(new OrderListAutoLoadRunnable(this), 100);

			orderListView = (RecyclerView) view.findViewById(R.id.order_list);
			orderListView.setLayoutManager(new LinearLayoutManager(getActivity()));
			orderAdapter = new OrderListAdapter(getActivity(), orderType, userId);
			orderListView.setAdapter(orderAdapter);

			loadMoreListener.setListener(new OrderListLoadMoreListener(this));
			orderListView.addOnScrollListener(loadMoreListener);

			noDataView = view.findViewById(R.id.no_data);
			noDataView.setOnClickListener(new OrderListResetClickListener(this));

			((ImageView) view.findViewById(R.id.prompt_image))
					.setImageResource(R.drawable.empty_order);
			TextView promptView = (TextView) view.findViewById(R.id.prompt);
			String promptValue = "";
			// The empty-state prompt follows the same order-type codes as loadOrderList: "0"
			// awaiting payment, "1" awaiting delivery, "2" all orders; any other value leaves the
			// prompt empty.
			if ("0".equals(orderType)) {
				promptValue = "您还没有待付款订单";
			} else if ("1".equals(orderType)) {
				promptValue = "您还没有待收货订单";
			} else if("2".equals(orderType)) {
				promptValue = "您还没有订单";
			}
			promptView.setText(promptValue);

			// hide shopping button
			view.findViewById(R.id.shopping).setVisibility(View.GONE);

			orderListView.scrollToPosition(0);
			
			orderAdapter.setListener(new ToPayOrderActionListener(this));
		}

		return contentView = view;
	}
}
