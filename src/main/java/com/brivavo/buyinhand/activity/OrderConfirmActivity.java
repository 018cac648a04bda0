/*
 * Runs the order confirmation and payment screen for a cart passed in the intent: it shows goods,
 * consignee, shipping and payment choices, and lets the user apply integral (miaozuan) or a bonus
 * before submitting. initFromIntent binds views first and then initData fills them from cart.
 * Every money-changing request (integral, bonus, bonus code) ends in showTotal, which refreshes
 * the totals and copies the server's integral and bonus id into submitOrderReq. Each request kind
 * keeps its own Subscription field, cancels an earlier one of the same kind, and registers in the
 * inherited subscriptions collection. After a successful submit, the returned pay code selects
 * Alipay, WeChat or simply closing.
 */
package com.brivavo.buyinhand.activity;

import rx.schedulers.Schedulers;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CartGoodsAdapter;
import com.brivavo.buyinhand.adapter.PayWayAdapter;
import com.brivavo.buyinhand.alipay.PayResult;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.CartBonusEntity;
import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.entity.CartPaymentEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderReqEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderResContentEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderResEntity;
import com.brivavo.buyinhand.entity.CartTotalEntity;
import com.brivavo.buyinhand.entity.OrderMoneyInfoResEntity;
import com.brivavo.buyinhand.entity.PaymentEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.entity.WeChatPayEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Clicks on the recipients row, the bonus row, the miaozuan row and the confirm button all arrive
 * in onClick, which switches on the view id.
 */
public class OrderConfirmActivity extends HeaderBaseActivity implements OnClickListener{

	private Button confirmButton;
	private CheckBox discountCheck;
	TextView bonusInfoText;
	private TextView nameText;
	private TextView mobileText;
	TextView addressText;
	private EditText remarksEdit;
	TextView discountText;
	TextView goodsAmountText;
	RadioButton shippingRadio;
	private View recipientsEmptyView;
	private RadioGroup payMethodGroup;
	private ListView goodsList;
	
	private IWXAPI wxApi;
	CartEntity cart;
	private String recId;
	CartSubmitOrderReqEntity submitOrderReq;
	private UserLoginInfoModel loginInfo;
	
	Dialog miaozuanDialog;
	Dialog bonusDialog;
	Dialog bonusInputDialog;
	
	/**
	 * Yuan value of the user's pay points, shown in the miaozuan dialog; initData sets it to
	 * pay_points / 100, so 2500 points gives 25.0. It stays 0 when login or user info is missing.
	 */
	private float jewelAmount = 0;
	
	// 旧版支付: 支付宝结果与银联流水号的Handler, 取流水号时的进度框
	final Handler payHandler = new AlipayResultHandler(this);
	final Handler tnHandler = new OrderConfirmPayHandler(this);
	ProgressDialog progressDialog;
	
	// 旧版运费行与支付方式列表 (BonusPriceCallback, OrderConfirmShippingCallback 等); 此页无运费行, 支付方式在 payMethodGroup
	TextView sendPayText;
	PayWayAdapter payWayAdapter;
	ListView payWayListView;
	
	/**
	 * One field per request kind lets a repeat call cancel its in-flight predecessor. The
	 * doOnUnsubscribe hook nulls the field and removes it from subscriptions, so a non-null,
	 * still-subscribed value means a request is running.
	 */
	private Subscription wechatSubscription;
	private Subscription alipaySubscription;
	private Subscription integralSubscription;
	private Subscription bonusSubscription;
	private Subscription validateBonusSubscription;
	private Subscription settleSubscription;
	private Subscription submitSubscription;
	
	/**
	 * Checking the box re-applies the cart total's integral value unchanged; unchecking sends 0,
	 * so the server recomputes totals without integral.
	 */
	class IntegralSwitchListener implements OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				applyIntegral(Float.valueOf(cart.getTotal().getIntegral()));
			}else{
				applyIntegral(0);
			}
		}
		
	}
	
	/**
	 * Sends integral amount p for the cart rows in recId and shows the returned totals through
	 * showTotal. The loading dialog opens on subscribe and closes on unsubscribe. Cancelling it
	 * unsubscribes the request.
	 */
	void applyIntegral(float p){
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		// Cancel a still-running integral request so an older response cannot overwrite the totals
		// of this newer one.
		if(integralSubscription!=null && !integralSubscription.isUnsubscribed()){
			integralSubscription.unsubscribe();
		}
		integralSubscription = ApiClientFactory.createService(CartService.class).changeIntegral("0", p,recId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<OrderMoneyInfoResEntity>())
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					// unsubscribeOn puts this on the main thread, so dismissing the dialog and
					// clearing the field happen there. It also runs when the request is cancelled
					// from the dialog.
					@Override
					public void call() {
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						subscriptions.remove(integralSubscription);
						integralSubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<OrderMoneyInfoResEntity>() {
					@Override
					public void onNext(OrderMoneyInfoResEntity t) {
						handleMoneyInfo(t);
					}
					void handleMoneyInfo(OrderMoneyInfoResEntity res){
						showTotal(res.getTotal());
					}
				});
		subscriptions.add(integralSubscription);
		// The listener gets the subscription only after it exists, so cancelling the dialog can
		// unsubscribe this exact request.
		loadingDialog.setOnCancelListener(new DialogCancelListener(integralSubscription));
	}
	
	
	/**
	 * Single sink for server-confirmed totals. Besides updating the discount, amount, button and
	 * bonus texts, it writes integral and bonus id into submitOrderReq, so submitOrder2 sends the
	 * values the server last priced rather than what the user typed.
	 */
	private void showTotal(CartTotalEntity t){
		// An integral of "0" means none is in use, so the discount text is disabled and shows the
		// no-discount string.
		if("0".equals(t.getIntegral())){
			discountText.setText(getString(R.string.no_discount));
			discountText.setEnabled(false);
		}else{
			discountText.setText(String.format(Locale.getDefault(),getString(R.string.discount), t.getIntegral_formated()));	
			discountText.setEnabled(true);
		}
		
		submitOrderReq.setIntegral(t.getIntegral());
		goodsAmountText.setText(t.getAmount_formated());
		confirmButton.setText(String.format(Locale.getDefault(),"%s(%s)", getResources().getString(R.string.submit_order),t.getAmount_formated()));
		
		bonusInfoText.setText(t.getBonus_formated());
		submitOrderReq.setBonusID(t.getBonus_id());
	}

	/**
	 * Asks the server for WeChat pay parameters for the order and hands them to the WeChat app. It
	 * stops early with an error toast when WeChat is not installed. The screen closes on both
	 * error and success.
	 */
	private void payByWeChat(String orderId){
		
			if(!wxApi.isWXAppInstalled()){
				ErrorToast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			if(wechatSubscription!=null && !wechatSubscription.isUnsubscribed()){
				wechatSubscription.unsubscribe();
			}
			wechatSubscription = ApiClientFactory.createService(OrderService.class).paymentPay(orderId)
					.subscribeOn(Schedulers.newThread())
					.map(new HttpResultFunc<PaymentEntity>())
					.observeOn(AndroidSchedulers.mainThread())
					.unsubscribeOn(AndroidSchedulers.mainThread())
					.doOnUnsubscribe(new Action0() {
						
						@Override
						public void call() {
							subscriptions.remove(wechatSubscription);
							wechatSubscription = null;
						}
					})
					.subscribe(new MWUISubscriber<PaymentEntity>() {
						
						@Override
						public void onError(Throwable e) {
							super.onError(e);
							// On failure the screen closes after the base subscriber's handling,
							// because the order already exists and cannot be resubmitted from
							// here.
							finish();
						}
						
						@Override
						public void onNext(PaymentEntity t) {
							handlePayment(t);
						}
						
						void handlePayment(PaymentEntity pay){
							WeChatPayEntity wechat = pay.getPay().getWxpay();
							PayReq req = new PayReq();
							req.appId = wechat.getAppid();
							req.partnerId = wechat.getPartnerid();
							req.prepayId = wechat.getPrepayid();
							req.nonceStr = wechat.getNoncestr();
							// PayReq expects the timestamp as a string, so the server's value is
							// converted with String.valueOf.
							req.timeStamp = String.valueOf(wechat.getTimestamp());
							req.packageValue = wechat.getPackageValue();
							req.sign = wechat.getSign();
							
							// sendReq only passes the request to the WeChat app. The activity then
							// finishes at once without waiting for a payment result here.
							wxApi.sendReq(req);
							finish();
						}
					});
			
			subscriptions.add(wechatSubscription);
			
	}
	/**
	 * Fetches Alipay order info for the order, runs the Alipay SDK payment, and shows a toast for
	 * the outcome. The screen finishes on success, failure and error.
	 */
	private void payByAlipay(String orderId){
		
		if(alipaySubscription!=null && !alipaySubscription.isUnsubscribed()){
			alipaySubscription.unsubscribe();
		}
		alipaySubscription = ApiClientFactory.createService(OrderService.class).paymentPay(orderId)
				.subscribeOn(Schedulers.newThread())
				.map(new HttpResultFunc<PaymentEntity>())
				.map(new Func1<PaymentEntity, PayResult>() {
					@Override
					public PayResult call(PaymentEntity t) {
						return payWithAlipay(t);
					}

					// PayTask.pay blocks until the user leaves the Alipay flow. It therefore runs
					// inside map on the newThread scheduler, before observeOn switches to the main
					// thread.
					PayResult payWithAlipay(PaymentEntity t) {
						PayTask alipay = new PayTask(OrderConfirmActivity.this);
						String result = alipay.pay(t.getPay().getAlipay().getCode(), true);
						PayResult payResult = new PayResult(result);
						return payResult;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						subscriptions.remove(alipaySubscription);
						alipaySubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<PayResult>() {

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						finish();
					}

					@Override
					public void onNext(PayResult t) {
						handlePayResult(t);
					}

					void handlePayResult(PayResult res){
						// Only result status "9000" shows the success toast; any other status
						// shows the memo returned by the SDK as an error.
						if(res.getResultStatus().equals("9000")){
							SuccessToast.showAtBottom(activity, "支付成功");
						}else{
							ErrorToast.showAtBottom(activity, res.getMemo());
						}
						finish();
					}
				});
		
		subscriptions.add(alipaySubscription);
		
	}
	
	// 银联流水号: 同 ToPayOrderListFragment.onPayNotify
	void checkResult(String tn, String mode) {
	}
	
	/**
	 * Stores the chosen shipping id; submitOrder2 rejects submission while it is empty.
	 */
	void selectShipping(String shippingId){
		submitOrderReq.setShippingID(shippingId);
	}
	
	/**
	 * Applies bonusId to the cart rows in recId and shows the recomputed totals. Passing "0"
	 * removes the current bonus. It uses the same cancel-previous and dialog-cancel pattern as
	 * applyIntegral.
	 */
	void applyBonus(String bonusId){
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		CartService cartApiService = ApiClientFactory.createService(CartService.class);
		if(bonusSubscription!=null && !bonusSubscription.isUnsubscribed()){
			bonusSubscription.unsubscribe();
		}
		bonusSubscription = cartApiService.changeBonus("0", bonusId,recId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()) 
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.map(new HttpResultFunc<OrderMoneyInfoResEntity>())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						subscriptions.remove(bonusSubscription);
						bonusSubscription = null;
					}
				}).subscribe(new MWUISubscriber<OrderMoneyInfoResEntity>() {
					@Override
					public void onNext(OrderMoneyInfoResEntity t) {
						handleMoneyInfo(t);
					}
					void handleMoneyInfo(OrderMoneyInfoResEntity res){
						showTotal(res.getTotal());
					}
				});
		subscriptions.add(bonusSubscription);
		loadingDialog.setOnCancelListener(new DialogCancelListener(bonusSubscription));
	}
	
	/**
	 * Sends a typed bonus code to the server and, on success, shows the totals returned for it
	 * through showTotal. A still-running validation is cancelled first.
	 */
	void validateBonus(String bonusSn){
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		CartService cartApiService = ApiClientFactory.createService(CartService.class);
		if(validateBonusSubscription!=null && !validateBonusSubscription.isUnsubscribed()){
			validateBonusSubscription.unsubscribe();
		}
		validateBonusSubscription = cartApiService.validateBonus("0", bonusSn, recId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						subscriptions.remove(validateBonusSubscription);
						validateBonusSubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<OrderMoneyInfoResEntity>() {
					@Override
					public void onNext(OrderMoneyInfoResEntity t) {
						handleMoneyInfo(t);
					}
					void handleMoneyInfo(OrderMoneyInfoResEntity res){
						showTotal(res.getTotal());
					}
				});
		subscriptions.add(validateBonusSubscription);
		loadingDialog.setOnCancelListener(new DialogCancelListener(validateBonusSubscription));
	}
	
	/**
	 * Fills every view from cart and rebuilds submitOrderReq from scratch. It is called at start
	 * and again by settleCart with the new cart, so every earlier request field is reset and then
	 * refilled by showTotal from the cart total.
	 */
	void initData() {
		loginInfo = application.getLoginInfo();
		UserInfoEntity userInfo = application.getUserInfo();
		if(loginInfo!=null && userInfo!=null){
			// Pay points are stored in hundredths, so dividing by 100 gives the yuan amount shown
			// in the miaozuan dialog.
			jewelAmount = Float.parseFloat(userInfo.getPay_points())/100;
		}
		submitOrderReq = new CartSubmitOrderReqEntity();
		
		StringBuilder sb = new StringBuilder();
		// Joins the cart row ids with commas, for example rows 12, 15 and 20 give "12,15,20". An
		// empty or missing goods list leaves recId as "". Every cart request sends this string.
		if(cart.getGoods_list()!=null && cart.getGoods_list().size()>0){
			sb.append(cart.getGoods_list().get(0).getRec_id());
			for(int i=1;i<cart.getGoods_list().size();i++){
				sb.append(",").append(cart.getGoods_list().get(i).getRec_id());
			}
		}
		recId = sb.toString();
		
		CartGoodsAdapter cartAdapter=new CartGoodsAdapter(this, cart.getGoods_list());
		goodsList.setAdapter(cartAdapter);
		ViewUtil.fitListHeight(goodsList);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
		ViewUtil.requireViewId(scrollView);
		// Scroll back to the top after filling, which also resets the position when settleCart
		// rebuilds the page.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		
		if(cart.getConsignee()!=null){
			nameText.setText(cart.getConsignee().getConsignee());
			mobileText.setText(cart.getConsignee().getMobile());
			addressText.setText(cart.getConsignee().getAddress());
			recipientsEmptyView.setVisibility(View.GONE);
		}else{
			recipientsEmptyView.setVisibility(View.VISIBLE);
		}
		
		
		// The first shipping entry is used as the default and only shipping choice, and the
		// shipping radio mirrors whether one exists.
		if(cart.getShipping_list()!=null){
			submitOrderReq.setShippingID(cart.getShipping_list().get(0).getShipping_id());
			shippingRadio.setChecked(true);
		}else{
			shippingRadio.setChecked(false);
		}
		
		IntegralSwitchListener integralSwitchListener = new IntegralSwitchListener();
		// showTotal runs first so submitOrderReq holds the cart's integral and bonus id before any
		// user change.
		showTotal(cart.getTotal());
		if(!"0".equals(cart.getTotal().getIntegral())){
			// The box is checked before the listener is attached, and the listener is removed
			// before it is unchecked, so neither change fires a server request during setup.
			discountCheck.setChecked(true);
			discountCheck.setEnabled(true);
			discountCheck.setOnCheckedChangeListener(integralSwitchListener);
		}else{
			discountCheck.setOnCheckedChangeListener(null);
			discountCheck.setChecked(false);
			discountCheck.setEnabled(false);
		}
		
	}

	
	/**
	 * Builds the dialog where the user enters a miaozuan amount in yuan. Confirming converts it to
	 * hundredths and applies it through applyIntegral.
	 */
	private void showMiaozuanDialog(){
		View view = LayoutInflater.from(activity).inflate(R.layout.order_confirm_choose_miaozuan_dialog, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView jewelText = (TextView) view.findViewById(R.id.jewel);
		// The format uses Locale.CHINA so the amount always prints with a dot decimal separator,
		// whatever the device locale.
		jewelText.setText(String.format(Locale.CHINA, "可使用妙钻: %s元", jewelAmount));
		final EditText miaozuanInput = (EditText) view.findViewById(R.id.miaozuan_input);
		
		miaozuanInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Allow at most two digits after the decimal point
				String tempStr = s.toString();
				int position = tempStr.indexOf(".");
				// A dot at index 0 or no dot skips the check. Otherwise, with more than two digits
				// after the dot, the third decimal is removed: "1.234" has dot at 1 and length 5,
				// 5-1-1 = 3 > 2, so delete(4, 5) leaves "1.23".
				if(position>0){
					int length = tempStr.length();
					if(length-position -1 > 2){
						s.delete(position+3, position+4);
					}
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				miaozuanDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field applies 0. Otherwise the yuan value is scaled to hundredths, so
				// "12.5" sends 1250. Text that Float.valueOf cannot parse throws here.
				String input = ViewUtil.getTextOrNull(miaozuanInput);
				if (input != null) {
					applyIntegral(Float.valueOf(miaozuanInput.getText().toString()) * 100);
				} else {
					applyIntegral(0);
				}
				miaozuanDialog.dismiss();
			}
		});
		// The field is assigned from showCenteredDialog's return value, and the click handlers
		// read it later to dismiss the dialog.
		miaozuanDialog = showCenteredDialog(activity, view);
	}
	
	/**
	 * Shown when a bonus is already applied. Cancel removes it through applyBonus("0"). Confirm
	 * picks another bonus, from the list screen when the cart has bonuses and otherwise by typing
	 * a code.
	 */
	private void showBonusDialog(){
		View view = LayoutInflater.from(activity).inflate(R.layout.order_confirm_choose_bonus_dialog, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bonusDialog.dismiss();
				applyBonus("0");
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(cart.getBonus_list()!=null && !cart.getBonus_list().isEmpty()){
					Intent intent = new Intent(activity, OrderUsePreferentialActivity.class);
					intent.putExtra("intent_key1", cart);
					startActivityForResult(intent, 13);
				}else{
					showBonusInputDialog();
				}
				bonusDialog.dismiss();
			}
		});
		bonusDialog = showCenteredDialog(activity, view);
	}
	
	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		setContentView(R.layout.order_confirm_view);
		if(!super.shouldInit(savedInstanceState)){
			return false;
		}else{
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			initFromIntent();
			return true;
		}
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		
		titleView.setText(getResources().getString(R.string.pay));
		
	}
	
	/**
	 * The order matters: cart must be read first because initViews builds the pay buttons from it,
	 * and initData needs the bound views.
	 */
	protected void initFromIntent() {
		cart = (CartEntity) getIntent().getExtras().get("intent_key1");
		initViews();
		initData();
	}

	
	private void initViews() {
		goodsList = (ListView) findViewById(R.id.goodsList);
		
		nameText = (TextView) findViewById(R.id.name);
		mobileText = (TextView) findViewById(R.id.mobile_phone);
		addressText = (TextView) findViewById(R.id.address);
		
		bonusInfoText = (TextView) findViewById(R.id.bonus_info);
		LinearLayout useBonusLayout = (LinearLayout) findViewById(R.id.use_bonus);
		ViewUtil.requireViewId(useBonusLayout);
		useBonusLayout.setOnClickListener(this);
		
		discountText = (TextView) findViewById(R.id.discount_text);
		
		goodsAmountText = (TextView) findViewById(R.id.order_goods_amount);
		
		remarksEdit = (EditText) findViewById(R.id.another_remarks);
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		ViewUtil.requireViewId(confirmButton);
		confirmButton.setOnClickListener(this);
		
		shippingRadio = (RadioButton) findViewById(R.id.shipping);
		
		View recipientsParent = (View) findViewById(R.id.recipientsParent);
		ViewUtil.requireViewId(recipientsParent);
		recipientsParent.setOnClickListener(this);
		
		recipientsEmptyView = findViewById(R.id.recipients_empty);
		
		payMethodGroup = (RadioGroup) findViewById(R.id.pay_method);
		// Each pay radio button gets its list index as id. submitOrder2 relies on this to map the
		// checked id back to cart.getPayment_list().
		List<CartPaymentEntity> pays = cart.getPayment_list();
		if(pays!=null && pays.size()>0){
			// Each radio button's id is its index in the payment list
			int index = 0;
			for(CartPaymentEntity pay: pays){
				RadioButton child = (RadioButton) getLayoutInflater().inflate(R.layout.pay_radiobutton, payMethodGroup, false);
				child.setId(index);
				child.setText(pay.getPay_name());
				payMethodGroup.addView(child);
				index++;
			}
			((RadioButton)payMethodGroup.getChildAt(0)).setChecked(true);	
		}
		
		discountCheck = (CheckBox) findViewById(R.id.discount_check);
		findViewById(R.id.use_miaozuan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recipientsParent:
			Intent intent3=new Intent(this,ReceiveAddressListActivity.class);
			intent3.putExtra("intent_key1", loginInfo.userId);
			intent3.putExtra("intent_key2", "OrderConfirmActivity");
			startActivityForResult(intent3, 3);
			break;
		case R.id.use_bonus:
			// A bonus id of "0" means no bonus is applied, so the user goes straight to choosing
			// one. Otherwise showBonusDialog offers removing or replacing it.
			if(submitOrderReq.getBonusID().equals("0")){
				if(cart.getBonus_list()!=null && !cart.getBonus_list().isEmpty()){
					Intent intent = new Intent(activity, OrderUsePreferentialActivity.class);
					intent.putExtra("intent_key1", cart);
					startActivityForResult(intent, 13);
				}else{
					showBonusInputDialog();
				}
			}else{
				showBonusDialog();
			}
			break;
		case R.id.use_miaozuan:
			showMiaozuanDialog();
			break;

		case R.id.confirm_btn:
			// Without login info a tap on confirm does nothing.
			if(loginInfo!=null){
				submitOrder2();
			}
			break;
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 3){
			if(resultCode == 4){
				settleCart();
			}
		}
		else if(requestCode == 13){
			if(resultCode == 14){
				CartBonusEntity bonusEntity = (CartBonusEntity) data.getSerializableExtra("intent_key1");
				submitOrderReq.setBonusID(bonusEntity.getBonus_id());
				bonusInfoText.setText(bonusEntity.getBonus_money_formated());
				applyBonus(bonusEntity.getBonus_id());
			}
		}
	}
	
	/**
	 * 提交订单
	 */
	private void submitOrder2() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, which leaves payID null and
		// stops submission below.
		int index = payMethodGroup.getCheckedRadioButtonId();
		submitOrderReq.setPayID(index < 0 ? null : cart.getPayment_list().get(index).getPay_id());
		// Both a shipping id and a shown address are required; the same error toast covers either
		// being missing.
		if (TextUtils.isEmpty(submitOrderReq.getShippingID())
				|| TextUtils.isEmpty(addressText.getText())) {
			ErrorToast.showAtBottom(activity, "请设置默认地址");
			return;
		}

		if (submitOrderReq.getPayID() == null) {
			ErrorToast.showAtBottom(activity, "请选择支付方式");
			return;
		}

		Map<String, String> options = new HashMap<>();
		options.put("payID", submitOrderReq.getPayID());
		// The postscript is stored on the request and sent only when the remarks field has text
		// available.
		if (remarksEdit.getText() != null) {
			submitOrderReq.setPostscript(remarksEdit.getText().toString());
			options.put("postscript", submitOrderReq.getPostscript());
		}
		options.put("shippingID", submitOrderReq.getShippingID());
		options.put("bonusID", submitOrderReq.getBonusID());
		options.put("integral", submitOrderReq.getIntegral());
		
		// The channel from the app's meta-data is sent as cpsChannel only when it is present and
		// non-empty.
		String channel = ViewUtil.getMetaData("UMENG_CHANNEL");
		if(!TextUtils.isEmpty(channel)){
			options.put("cpsChannel", channel);
		}
		
		options.put("recID", recId);
		
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		
		if(submitSubscription!=null && !submitSubscription.isUnsubscribed()){
			submitSubscription.unsubscribe();
		}
		
		submitSubscription = ApiClientFactory.createService(CartService.class)
				.submitOrder(options)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<CartSubmitOrderResEntity>())
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						subscriptions.remove(submitSubscription);
						submitSubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<CartSubmitOrderResEntity>() {
					@Override
					public void onNext(CartSubmitOrderResEntity t) {
						handleSubmitResult(t);
					}

					void handleSubmitResult(CartSubmitOrderResEntity res) {
						SuccessToast.showAtBottom(activity, "订单提交成功！");
						sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"));
						sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
						CartSubmitOrderResContentEntity content = res.getCart();
						// The order was created before this branch. An amount of "0" or pay code
						// "cod" just closes the screen; "alipay" and "wxpay" start the matching
						// payment, and any other code leaves the screen open.
						if (content.getOrder().getOrder_amount().equals("0")) {
							finish();
						} else if (content.getOrder().getPay_code().equals("alipay")) {
							payByAlipay(content.getOrder().getOrder_id());
						} else if (content.getOrder().getPay_code().equals("cod")) {
							finish();
						} else if (content.getOrder().getPay_code().equals("wxpay")) {
							payByWeChat(content.getOrder().getOrder_id());
						}
					}
				});

		subscriptions.add(submitSubscription);
		loadingDialog.setOnCancelListener(new DialogCancelListener(submitSubscription));

	}
	
	/**
	 * Re-settles the cart rows in recId on the server and rebuilds the page from the returned
	 * cart. It is used after the user returns from the address list with result code 4.
	 */
	private void settleCart(){
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		CartService cartApiService = ApiClientFactory.createService(CartService.class);
		if(settleSubscription!=null && !settleSubscription.isUnsubscribed()){
			settleSubscription.unsubscribe();
		}
		settleSubscription = cartApiService.settleCart("0", recId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new HttpResultFunc<CartSettleCartResEntity>())
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						subscriptions.remove(settleSubscription);
						settleSubscription = null;
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
				})
				.subscribe(new MWUISubscriber<CartSettleCartResEntity>() {
					@Override
					public void onNext(CartSettleCartResEntity t) {
						handleSettleResult(t);
					}

					void handleSettleResult(CartSettleCartResEntity res) {
						// Replacing cart before initData means the consignee, shipping and totals
						// all come from the fresh server data.
						cart = res.getCart();
						initData();
					}
				});

		subscriptions.add(settleSubscription);
		loadingDialog.setOnCancelListener(new DialogCancelListener(settleSubscription));
	
	}
	
	/**
	 * Asks for a bonus code and sends it to validateBonus exactly as typed, including an empty
	 * string. The dialog closes right after the request starts, before its result arrives.
	 */
	void showBonusInputDialog(){
		View view = LayoutInflater.from(activity).inflate(R.layout.input_bonussn_dialog, null);
		TextView cancel=(TextView) view.findViewById(R.id.cancel);
		TextView confirm=(TextView) view.findViewById(R.id.confirm);
		final EditText bonusContent=(EditText) view.findViewById(R.id.bonus_content);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bonusInputDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateBonus(bonusContent.getText().toString());
				bonusInputDialog.dismiss();
			}
		});
		bonusInputDialog = showCenteredDialog(activity, view);
	}

}
