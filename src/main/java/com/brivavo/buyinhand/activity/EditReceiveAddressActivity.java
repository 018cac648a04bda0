/*
 * Lets the user enter a delivery address and submit it to the server. Regions arrive as one flat
 * list in the launching intent, and shouldInit splits it into provinces plus city and county lists
 * keyed by parent id. Tapping the address field opens a bottom dialog with three linked wheels:
 * updateCities and updateCounties refill the lower wheels whenever a higher one settles, and
 * confirm copies the picked ids and names into addr. The save button checks the inputs and addr,
 * then posts them through UserService behind a loading dialog, and on success closes the screen
 * with result code 12.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.RegionEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for the header save button, the address field and the region dialog's cancel and
 * confirm buttons, all dispatched by view id in onClick.
 */
public class EditReceiveAddressActivity extends HeaderBaseActivity implements
		OnClickListener {

	private EditText nameInput;
	private EditText phoneInput;
	private EditText detailAddressInput;
	TextView deliveryAddressText;
	/**
	 * Collects the chosen province, city and district; it starts empty each time shouldInit runs
	 * and is filled only by the confirm button.
	 */
	AddressEntity addr;
	// 旧版的地区辅助类读取: 全部地区, 当前的保存进度框
	List<RegionEntity> regions;
	/**
	 * Holds the loading dialog of the most recent save request.
	 */
	Dialog loadingDialog;
	private Dialog regionDlg;
	private List<RegionEntity> provinces = new ArrayList<RegionEntity>();
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView countryWheel;
	/**
	 * One adapter per wheel; only provinceAdapter keeps a fixed list, while the other two are
	 * refilled by updateCities and updateCounties.
	 */
	private RegionAdapter provinceAdapter, cityAdapter, countyAdapter;
	// parent region id -> child regions
	private Map<String, List<RegionEntity>> cityMap = new HashMap<String, List<RegionEntity>>();
	private Map<String, List<RegionEntity>> countyMap = new HashMap<String, List<RegionEntity>>();

	private Subscription subscription;

	@Override
	protected boolean shouldInit(Bundle b) {
		setContentView(R.layout.edit_receive_address);
		// If the base class declines to initialise, nothing below runs and the regions are never
		// read.
		if (!super.shouldInit(b)) {
			return false;
		}
		addr = new AddressEntity();
		nameInput = (EditText) findViewById(R.id.name_input);
		phoneInput = (EditText) findViewById(R.id.mobile_phone__input);
		detailAddressInput = (EditText) findViewById(R.id.detail_address_input);
		deliveryAddressText = (TextView) findViewById(R.id.delivery_address);
		deliveryAddressText.setOnClickListener(this);

		// The launching intent must carry an IndexRegionResEntity under "intent_key1"; its getCity
		// list holds regions of all three levels together.
		IndexRegionResEntity e = (IndexRegionResEntity) getIntent()
				.getSerializableExtra("intent_key1");
		regions = e.getCity();

		// region type 1 = province, 2 = city, 3 = county
		for (RegionEntity region : regions) {
			// Types other than "1", "2" and "3" are skipped, and provinces keep their input order.
			if (region.getRegion_type().equals("1")) {
				provinces.add(region);
			} else if (region.getRegion_type().equals("2")) {
				// Lists are created on the first child of a parent, so cities with parent ids 1,
				// 1, 2 give cityMap {1: [a, b], 2: [c]}; a parent with no children has no key, and
				// get returns null for it.
				List<RegionEntity> cities = cityMap
						.get(region.getParent_id());
				if (cities == null) {
					cities = new ArrayList<RegionEntity>();
					cityMap.put(region.getParent_id(), cities);
				}
				cities.add(region);
			} else if (region.getRegion_type().equals("3")) {
				List<RegionEntity> countys = countyMap.get(region
						.getParent_id());
				if (countys == null) {
					countys = new ArrayList<RegionEntity>();
					countyMap.put(region.getParent_id(), countys);
				}
				countys.add(region);
			}
		}

		return true;
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		// Turns the header's right button into the save button, whose clicks reach onClick under
		// heading_title_rt_btn.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		rightButton.setText(getResources().getString(R.string.save));
		titleView.setText(getResources().getString(R.string.edit_address));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heading_title_rt_btn:
			saveAddress();
			break;
		case R.id.delivery_address:
			// The dialog view, wheels and adapters are rebuilt on every tap, so the wheels start
			// at the first province rather than at the previous choice.
			View regionView = LayoutInflater.from(this).inflate(
					R.layout.dlg_delivery_address, null);
			regionView.findViewById(R.id.cancel).setOnClickListener(this);
			regionView.findViewById(R.id.confirm).setOnClickListener(this);
			provinceWheel = (WheelView) regionView.findViewById(R.id.province);
			provinceWheel.setVisibleItems(5);
			// A change during a drag is ignored; the scrolling listener below refreshes the cities
			// once the drag ends, so the lower wheels are refilled once per scroll rather than for
			// every item passed.
			provinceWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!wheelScrolling) {
						updateCities(wheel);
					}
				}
			});
			provinceWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
					wheelScrolling = true;
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheelScrolling = false;
					updateCities(wheel);
				}
			});
			cityWheel = (WheelView) regionView.findViewById(R.id.city);
			cityWheel.setVisibleItems(5);

			cityWheel.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!wheelScrolling) {
						updateCounties(wheel);
					}
				}
			});
			cityWheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
					wheelScrolling = true;
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheelScrolling = false;
					updateCounties(wheel);
				}
			});
			countryWheel = (WheelView) regionView.findViewById(R.id.county);
			countryWheel.setVisibleItems(5);

			provinceAdapter = new RegionAdapter(this);
			provinceAdapter.setRegions(provinces);
			provinceWheel.setViewAdapter(provinceAdapter);

			cityAdapter = new RegionAdapter(this);
			cityWheel.setViewAdapter(cityAdapter);

			countyAdapter = new RegionAdapter(this);
			countryWheel.setViewAdapter(countyAdapter);

			// Fills the city wheel for the first province, which in turn fills the county wheel,
			// before the dialog is shown.
			updateCities(provinceWheel);

			regionDlg = DialogUtil.showBottomDialog(activity, regionView);
			break;

		case R.id.cancel:
			regionDlg.dismiss();
			break;

		case R.id.confirm:
			// getRegion returns null when the province list is empty, and the fields then fall
			// back to empty strings, which saveAddress rejects.
			RegionEntity prov = provinceAdapter.getRegion(provinceWheel
					.getCurrentItem());
			if (prov!=null) {
				addr.setProvince(prov.getRegion_id());
				addr.setProvince_name(prov.getRegion_name());
			}else{
				addr.setProvince("");
				addr.setProvince_name("");
			}
			
			// Example: if the chosen province has 3 cities and the city wheel reports index 4,
			// city stays null and both city and district are stored as empty strings.
			List<RegionEntity> cities = prov != null ? cityMap.get(prov.getRegion_id()) : null;
			RegionEntity city=null;
			// Cities are read from the map rather than the adapter. The city wheel may still hold
			// an index from another province's list, so the index is checked against this list.
			if (cities!=null&&cities.size()>cityWheel.getCurrentItem()) {
				city = cities.get(cityWheel
						.getCurrentItem());
			}
			
			if (city!=null) {
				addr.setCity(city.getRegion_id());
				addr.setCity_name(city.getRegion_name());
			}else{
				addr.setCity("");
				addr.setCity_name("");
			}
			
			
			List<RegionEntity> countys = city != null ? countyMap.get(city.getRegion_id()) : null;
			RegionEntity county=null;
			// The county wheel may still hold an index from another city's list, so the index is
			// checked against this list.
			int countyIndex = countryWheel.getCurrentItem();
			if (countys!=null && countyIndex < countys.size()) {
				county = countys.get(countyIndex);
			}
			if (county!=null) {
				addr.setDistrict(county.getRegion_id());
				addr.setDistrict_name(county.getRegion_name());
			}else{
				addr.setDistrict("");
				addr.setDistrict_name("");
			}
			
			// The shown text is the three names joined with no separator; saveAddress later sends
			// this text in front of the detail address.
			deliveryAddressText.setText(addr.getProvince_name()+addr.getCity_name()+addr.getDistrict_name());

			regionDlg.dismiss();
			break;
		
		}
	}

	/**
	 * Wheel adapter over its own list of regions, showing each region's name in the region_name
	 * view of region_item.
	 */
	class RegionAdapter extends AbstractWheelTextAdapter {
		private List<RegionEntity> regions;

		public RegionAdapter(Context context) {
			super(context, R.layout.region_item, 0);
			setItemTextResource(R.id.region_name);
			regions = new ArrayList<RegionEntity>();
		}

		@Override
		public int getItemsCount() {
			return regions.size();
		}

		/**
		 * Returns null for an index at or past the end, so callers treat an empty wheel as no
		 * choice.
		 */
		public RegionEntity getRegion(int index) {
			return (index >= regions.size()) ? null : regions.get(index);
		}

		/**
		 * A null or empty list adds nothing, but listeners are still notified so the wheel redraws
		 * with whatever the list now holds.
		 */
		public void addRegions(List<RegionEntity> regions) {
			if (regions != null && regions.size() > 0) {
				this.regions.addAll(regions);
			}
			notifyDataChangedEvent();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return regions.get(index).getRegion_name();
		}

		/**
		 * Clearing first makes this a replace; passing null leaves the adapter empty.
		 */
		public void setRegions(List<RegionEntity> regions) {
			this.regions.clear();
			addRegions(regions);
		}
	}

	/**
	 * Looks up the province under the wheel, loads its cities into the city wheel, moves that
	 * wheel back to its first item and cascades to the counties, so the three wheels stay
	 * consistent after a province change.
	 */
	private void updateCities(WheelView wheel) {
		int index = wheel.getCurrentItem();
		RegionEntity p = ((RegionAdapter) wheel.getViewAdapter())
				.getRegion(index);
		List<RegionEntity> cities = null;
		if (p != null) {
			cities = cityMap.get(p.getRegion_id());
		}
		cityAdapter.setRegions(cities);
		cityWheel.setCurrentItem(0);
		updateCounties(cityWheel);
	}

	/**
	 * The counties of the current city replace the county wheel's items and that wheel returns to
	 * its first item; a city with no counties leaves the wheel empty.
	 */
	private void updateCounties(WheelView wheel) {
		int index = wheel.getCurrentItem();
		RegionEntity c = ((RegionAdapter) wheel.getViewAdapter())
				.getRegion(index);
		List<RegionEntity> counties = null;
		if (c != null) {
			counties = countyMap.get(c.getRegion_id());
		}
		countyAdapter.setRegions(counties);
		countryWheel.setCurrentItem(0);
	}

	// set while a wheel is being scrolled, so changes are applied only when scrolling ends
	private boolean wheelScrolling = false;

	/**
	 * Checks name, phone, phone length, province, city and detail address in that order and stops
	 * at the first failure with a message dialog; the district is not checked.
	 */
	private void saveAddress() {
		if (ViewUtil.getTextOrNull(nameInput) == null) {
			showIncompleteDialog(getResources().getString(R.string.please_input_name));
			return;
		}
		if (ViewUtil.getTextOrNull(phoneInput) == null) {
			showIncompleteDialog(getResources().getString(R.string.please_input_phone));
			return;
		}
		// The phone must be exactly 11 characters; a 10-digit number, for example, shows the same
		// message as an empty field.
		if(phoneInput.getText().toString().length()!=11){
			showIncompleteDialog(getResources().getString(R.string.please_input_phone));
			return;
		}
		if(TextUtils.isEmpty(addr.getProvince())){
			showIncompleteDialog(getResources().getString(R.string.please_choose_province));
			return;
		}
		if(TextUtils.isEmpty(addr.getCity())){
			showIncompleteDialog(getResources().getString(R.string.please_choose_city));
			return;
		}
		
		if (ViewUtil.getTextOrNull(detailAddressInput) == null) {
			showIncompleteDialog(getResources().getString(R.string.please_input_additional_address));
			return;
		}
		
		// A save still in flight is cancelled, so subscription tracks at most one request.
		if (subscription!=null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}

		// The dialog is kept in a final local so the callbacks below dismiss this request's
		// dialog, and also in the field.
		final Dialog loadingDialog = this.loadingDialog = new LoadingDialog(this);

		UserService service = ApiClientFactory.createService(UserService.class);
		Map<String, String> data = new HashMap<String, String>();
		data.put("consignee", nameInput.getText().toString());
		data.put("mobile", phoneInput.getText().toString());
		// address is the picked region names followed directly by the typed detail.
		data.put("address", deliveryAddressText.getText().toString()+detailAddressInput.getText().toString());
		data.put("province", addr.getProvince());
		data.put("city", addr.getCity());
		data.put("district", addr.getDistrict());
		
		// The request runs on the io scheduler and its callbacks on the main thread; the loading
		// dialog goes to DialogSubscribeAction at subscribe time, and doOnTerminate dismisses it
		// and drops the subscription from the inherited subscriptions set after both success and
		// error.
		subscription = service
				.addDeliveryAdress(data)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new DialogSubscribeAction(loadingDialog))
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnTerminate(new Action0() {
					@Override
					public void call() {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						subscriptions.remove(subscription);
						subscription = null;
					}
				})
				.subscribe(new MWUISubscriber() {
					public void onResult(NoOutputEntity output) {
						// On success the caller receives result code 12 and the screen closes.
						setResult(12);
						finish();
					}

					@Override
					public void onNext(Object o) {
						onResult((NoOutputEntity) o);
					}
				});
		// Registered in the inherited subscriptions set, from which doOnTerminate removes it;
		// cancelling the loading dialog hands the subscription to DialogCancelListener.
		subscriptions.add(subscription);
		loadingDialog.setOnCancelListener(new DialogCancelListener(subscription));
	}
	
	private Dialog errorDialog;
	
	/**
	 * Shows a centred dialog with the given message and the lack_msg text on the next line;
	 * errorDialog keeps it so the confirm button's listener can dismiss it.
	 */
	private void showIncompleteDialog(String errorMsg) {
		View root = LayoutInflater.from(activity).inflate(
				R.layout.dlg_with_button, null);
		TextView confirm = (TextView) root.findViewById(R.id.confirm);

		TextView content = (TextView) root.findViewById(R.id.content);
		content.setText(errorMsg + "\n" + getResources().getString(R.string.lack_msg));

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});
		errorDialog = showCenteredDialog(activity, root);
	}

}
