/*
 * Lists a user's delivery addresses and lets the user select one, make it the default, delete it
 * from a swipe menu, or start adding a new one. The caller passes a user id and a caller tag as
 * intent_key1 and intent_key2. The tag decides the heading texts and whether the back key sets
 * result 4. Adding an address first makes sure region data is available: it starts a local
 * LoadRegionsTask thread when a preference flag is set, and otherwise requests "/Index/getRegion".
 * A result of 12 for request 11 reloads the list. Callbacks, the handler and the swipe listeners
 * all receive this activity and reach its package-private fields.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.AddressAdapter;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserGetDeliveryAddressListResEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReceiveAdrressListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView headingTitleText;
	private TextView headingRightButton;
	SwipeMenuListView addressListView;
	AddressAdapter addressAdapter;
	private View addNewAddressButton;
	String userId;

	String fromPage;
	/**
	 * Each dialog is created at the point where its request starts and is kept in a field so it
	 * outlives the method that shows it.
	 */
	LoadingDialog addressLoadingDialog, deleteLoadingDialog,
			setDefaultLoadingDialog, downloadLoadingDialog;
	/**
	 * Starts as an empty entity, so the field is never null before any region data is loaded.
	 */
	IndexRegionResEntity regionData = new IndexRegionResEntity();
	/**
	 * Uses the no-argument Handler constructor, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new ReceiveAddressHandler(this);
	View noDataView;
	private AddressEntity selectedAddress;

	/**
	 * Converts density-independent pixels for the current screen and truncates the result, e.g. 90
	 * dp at density 2.0 gives 180 px.
	 */
	int dpToPx(int dp) {
		Resources r = getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
		return px;
	}

	/**
	 * Only the address id is sent; position is passed to the callback so the result can be matched
	 * back to the list row.
	 */
	void deleteAddress(final int position, AddressEntity addressToDelete) {
		deleteLoadingDialog = new LoadingDialog(this);
		deleteLoadingDialog.show();

		List<NameValuePair> deleteAddressList = new ArrayList<NameValuePair>();
		BasicNameValuePair deleteIdPair = new BasicNameValuePair("addressID",
				addressToDelete.getAddress_id());
		deleteAddressList.add(deleteIdPair);
		JsonReqEntity deleteAddressRequest = new JsonReqEntity();
		deleteAddressRequest.setUrl("/User/deleteDeliveryAdress");
		deleteAddressRequest.setReqBody(deleteAddressList);
		deleteAddressRequest.setUserID(userId);
		deleteAddressRequest.setResClass(NoOutputEntity.class);

		ApiCaller apiClient = new ApiCaller();
		apiClient.execute(deleteAddressRequest, new DeleteAddressCallback(this,
				position));
	}

	/**
	 * A missing extra becomes "", so the fromPage.equals calls later never hit a null string.
	 */
	private void readIntentExtras() {
		userId = getIntent().getExtras().getString("intent_key1") == null ? ""
				: getIntent().getExtras().getString("intent_key1");
		fromPage = getIntent().getExtras().getString("intent_key2") == null ? ""
				: getIntent().getExtras().getString("intent_key2");
	}

	private void loadAddressList() {
		JsonReqEntity addressListRequest = new JsonReqEntity();
		addressListRequest.setUrl("/User/getDeliveryAdressList");
		addressListRequest.setUserID(userId);
		addressListRequest
				.setResClass(UserGetDeliveryAddressListResEntity.class);
		ApiCaller apiClient = new ApiCaller();
		apiClient.execute(addressListRequest, new AddressListCallback(this));
	}

	/**
	 * The preference file and the key inside it both use the name "addressdownload"; the flag is
	 * false until markAddressDownloaded runs.
	 */
	private boolean isAddressDownloaded() {
		SharedPreferences preferences = getSharedPreferences("addressdownload",
				MODE_PRIVATE);
		boolean addressDownloaded = preferences.getBoolean("addressdownload",
				false);
		return addressDownloaded;
	}

	final void markAddressDownloaded() {
		SharedPreferences preferences = getSharedPreferences(
				"addressdownload", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("addressdownload", true);
		// commit writes synchronously, so the flag is on disk before this method returns.
		editor.commit();
	}

	/**
	 * Both branches show a loading dialog that cannot be cancelled. When the flag is set, region
	 * data is handled on a background thread; otherwise it is fetched from the server with a
	 * "type=json" form field.
	 */
	private void startAddressDownload() {
		if (this.isAddressDownloaded()) {
			downloadLoadingDialog = new LoadingDialog(this);
			downloadLoadingDialog.show();
			downloadLoadingDialog.setCancelable(false);

			new Thread(new LoadRegionsTask(this)).start();
		} else {
			addressLoadingDialog = new LoadingDialog(this);
			addressLoadingDialog.show();
			addressLoadingDialog.setCancelable(false);

			List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
			BasicNameValuePair nvp = new BasicNameValuePair("type", "json");
			nvpList.add(nvp);

			JsonReqEntity reqEntity = new JsonReqEntity();
			reqEntity.setUrl("/Index/getRegion");
			reqEntity.setReqBody(nvpList);
			// Unlike the other requests in this class, this one carries no user id.
			reqEntity.setResClass(IndexRegionResEntity.class);

			ApiCaller apiClient = new ApiCaller();
			apiClient.execute(reqEntity, new EditAddressCallback(this));
		}
	}

	/**
	 * Does nothing when the adapter reports no selection. The loading dialog is created after the
	 * request has been started.
	 */
	private void setDefaultAddress() {
		selectedAddress = addressAdapter.getSelectedAddress();
		if (selectedAddress != null) {
			List<NameValuePair> setDefaultList = new ArrayList<NameValuePair>();
			BasicNameValuePair defaultIdPair = new BasicNameValuePair(
					"addressID", selectedAddress.getAddress_id());
			setDefaultList.add(defaultIdPair);

			JsonReqEntity setDefaultRequest = new JsonReqEntity();
			setDefaultRequest.setUrl("/User/setDefaultDeliveryAdress");
			setDefaultRequest.setReqBody(setDefaultList);
			setDefaultRequest.setUserID(userId);
			setDefaultRequest.setResClass(NoOutputEntity.class);

			ApiCaller apiClient = new ApiCaller();
			apiClient.execute(setDefaultRequest, new SetDefaultAddressCallback(
					this));
			setDefaultLoadingDialog = new LoadingDialog(this);
			setDefaultLoadingDialog.show();
		}
	}

	/**
	 * initContent has to run first, because it sets the layout and reads fromPage, both of which
	 * initHeading depends on.
	 */
	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// The older base class ran these three steps from onCreate, in this order.
		initContent();
		initHeading();
		initBackButton();
		return true;
	}

	/**
	 * Only the two known caller tags set heading texts; any other tag, including "", leaves the
	 * layout's defaults.
	 */
	protected void initHeading() {
		headingTitleText = (TextView) findViewById(R.id.heading_title_middle_text);
		headingRightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		headingRightButton.setOnClickListener(this);

		if (fromPage.equals("OrderConfirmActivity")) {
			headingTitleText
					.setText(getResources().getString(R.string.choose_address));
			headingRightButton.setText(getResources().getString(R.string.save));
		} else if (fromPage.equals("ProfileFragment")) {
			headingTitleText
					.setText(getResources().getString(R.string.address_list));
			headingRightButton.setText(getResources().getString(
					R.string.set_as_default_address));
		}
	}

	protected void initContent() {
		setContentView(R.layout.receive_address_list);

		readIntentExtras();

		addressListView = (SwipeMenuListView) findViewById(R.id.mylist);
		// The adapter gets the application context rather than this activity.
		addressAdapter = new AddressAdapter(getApplicationContext());
		addressListView.setAdapter(addressAdapter);

		// Listener for swipe menu creating
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		addressListView.setMenuCreator(creator);
		// Listener for swipe menu item clicking
		addressListView
				.setOnMenuItemClickListener(new AddressSwipeItemListener(this));
		addressListView.setOnItemClickListener(this);

		addNewAddressButton = findViewById(R.id.add_new_address);
		addNewAddressButton.setOnClickListener(this);

		noDataView = findViewById(R.id.no_data);
		// The empty-state view is reused from a shared layout: its shopping button and prompt
		// image are hidden, and only the text prompt remains.
		noDataView.findViewById(R.id.shopping).setVisibility(View.GONE);
		ImageView promptImg = (ImageView) noDataView
				.findViewById(R.id.prompt_image);
		promptImg.setVisibility(View.GONE);
		TextView promptText = (TextView) noDataView.findViewById(R.id.prompt);
		promptText.setText("无论你在哪里，我都要找到你");

		// The list is requested as the last setup step, after the adapter, menu creator and empty
		// view are ready.
		loadAddressList();
	}

	protected void initBackButton() {
		findViewById(R.id.heading_title_lt_btn).setOnClickListener(
				new ActivityFinishClickListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For the order-confirm caller, pressing back sets result 4 before the event reaches
		// super, which then handles back as usual.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (fromPage.equals("OrderConfirmActivity")) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					setResult(4, new Intent());
				}
			} else if (fromPage.equals("ProfileFragment")) {
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// Only result 12 on request 11 reloads the list; every other request or result is
			// ignored here.
			if (resultCode == 12) {
				loadAddressList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heading_title_rt_btn:
			setDefaultAddress();
			break;
		case R.id.add_new_address:
			startAddressDownload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap only marks the row in the adapter; setDefaultAddress later reads that selection
		// back with getSelectedAddress.
		addressAdapter.selectItem(position);
	}

}
