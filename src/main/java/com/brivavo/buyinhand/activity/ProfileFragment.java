/*
 * Builds the account screen once, loads a backdrop image and, when a login is stored locally,
 * requests the user's details from "/User/getInfo". currentUser, set only in loadUserInfo, is the
 * shared state: when it is null the nickname row opens the login screen and the avatar row does
 * nothing. Six order, address, account and coupon rows stay unclickable until enableOrderButtons
 * is called. Changing the avatar runs a chain of results: the picker dialog leads to a camera
 * (request 8) or gallery (request 9) result, then a crop (request 10), then a JPEG written to
 * avatarPath and uploaded. The nickname dialog's confirm listener calls changeNickname. A
 * broadcast receiver for two refresh actions is registered on each resume and unregistered on
 * destroy.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.application.ApiClientFactory;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	SwipeRefreshLayout swipeRefresh;
	private ImageView backgroundImage;
	ImageView avatarImage;
	TextView nicknameText;

	/**
	 * Package-private, unlike most view fields here, so other classes in this package can reach
	 * them; initViews only binds them and sets no text.
	 */
	TextView toBePayNumText, toBeReceivedNumText, totalOrderText;
	private RelativeLayout toPayOrderListButton, toReceiveOrderListButton,
			toDoneOrderListButton, addressLayout, accountLayout, couponLayout,
			classifyLayout, serviceLayout;
	TextView mRankText;
	TextView miaozuanPointsText;
	private LinearLayout rankLayout;
	private LinearLayout miaozuanLayout;

	/**
	 * Passed as-is to the account screen; nothing in this class assigns it, so it holds whatever
	 * another class in the package has set, or null.
	 */
	UserInfoEntity userInfo;

	/**
	 * Two loaders: this package-visible one is left for other callers, and backgroundLoader serves
	 * only the backdrop.
	 */
	ImageLoader imageLoader;
	private ImageLoader backgroundLoader;

	/**
	 * Null means no stored login; it is reassigned on every loadUserInfo call, so it follows the
	 * local database after each refresh.
	 */
	private UserLoginInfoModel currentUser;

	/**
	 * Must run before loadUserInfo, because loadBackground uses backgroundLoader and
	 * backgroundImage, which are created here. Clickable rows that need a logged-in user are
	 * switched off until enableOrderButtons; the rank, points, classify, service, avatar and
	 * nickname rows respond at once.
	 */
	private void initViews() {
		backgroundImage = (ImageView) rootView
				.findViewById(R.id.background_image);
		ViewUtil.applyImageSize(backgroundImage, getActivity());

		toPayOrderListButton = (RelativeLayout) rootView
				.findViewById(R.id.to_pay_orderlist_btn);
		toPayOrderListButton.setOnClickListener(this);
		// The order of these two calls matters: setOnClickListener makes a view clickable again,
		// so setClickable(false) has to follow it.
		toPayOrderListButton.setClickable(false);

		toReceiveOrderListButton = (RelativeLayout) rootView
				.findViewById(R.id.to_receive_orderlist_btn);
		toReceiveOrderListButton.setOnClickListener(this);
		toReceiveOrderListButton.setClickable(false);

		toDoneOrderListButton = (RelativeLayout) rootView
				.findViewById(R.id.to_done_orderlist_btn);
		toDoneOrderListButton.setOnClickListener(this);
		toDoneOrderListButton.setClickable(false);

		addressLayout = (RelativeLayout) rootView
				.findViewById(R.id.address_layout);
		addressLayout.setOnClickListener(this);
		addressLayout.setClickable(false);

		accountLayout = (RelativeLayout) rootView
				.findViewById(R.id.account_layout);
		accountLayout.setOnClickListener(this);
		accountLayout.setClickable(false);

		couponLayout = (RelativeLayout) rootView
				.findViewById(R.id.coupon_layout);
		couponLayout.setOnClickListener(this);
		couponLayout.setClickable(false);

		toBePayNumText = (TextView) rootView.findViewById(R.id.to_be_pay_num);
		toBeReceivedNumText = (TextView) rootView
				.findViewById(R.id.to_be_received_num);

		totalOrderText = (TextView) rootView.findViewById(R.id.total_order);

		classifyLayout = (RelativeLayout) rootView
				.findViewById(R.id.classify_layout);
		classifyLayout.setOnClickListener(this);

		serviceLayout = (RelativeLayout) rootView
				.findViewById(R.id.service_layout);
		serviceLayout.setOnClickListener(this);

		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		// The four colours are cycled by the refresh spinner while a refresh is in progress.
		swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefresh.setOnRefreshListener(new ProfileRefreshListener(this));

		imageLoader = new ImageLoader(getActivity());
		backgroundLoader = new ImageLoader(getActivity());

		mRankText = (TextView) rootView.findViewById(R.id.m_rank);
		miaozuanPointsText = (TextView) rootView
				.findViewById(R.id.miaozuan_points);

		rankLayout = (LinearLayout) rootView.findViewById(R.id.rank_layout);
		rankLayout.setOnClickListener(this);

		miaozuanLayout = (LinearLayout) rootView
				.findViewById(R.id.miaozuan_layout);
		miaozuanLayout.setOnClickListener(this);

		avatarImage = (ImageView) rootView.findViewById(R.id.avatar);
		// Placeholder shown, rounded, until a cropped avatar or another bitmap replaces it.
		Bitmap defaultAvatar = CommonUtils.toRoundBitmap(BitmapFactory
				.decodeResource(getActivity().getResources(),
						R.drawable.default_goods_image));
		avatarImage.setImageBitmap(defaultAvatar);
		avatarImage.setOnClickListener(this);

		nicknameText = (TextView) rootView.findViewById(R.id.nickname);
		nicknameText.setOnClickListener(this);
	}

	/**
	 * The backdrop is reloaded on every call, even with no stored user; the network request is
	 * made only when the database returns a user.
	 */
	final void loadUserInfo() {
		loadBackground();

		currentUser = DbQueries.queryUser();
		if (currentUser != null) {
			JsonReqEntity userInfoRequest = new JsonReqEntity();
			userInfoRequest.setUrl("/User/getInfo");
			userInfoRequest.setUserID(currentUser.userId);
			userInfoRequest.setResClass(UserGetInfoResEntity.class);
			// The callback receives this fragment, so it can reach the package-visible fields
			// above when the response arrives.
			new ApiCaller().execute(userInfoRequest, new ProfileUserInfoCallback(this));
		}
	}

	/**
	 * Undoes the setClickable(false) calls in initViews for exactly these six rows; the click
	 * listeners were already attached there.
	 */
	final void enableOrderButtons() {
		toPayOrderListButton.setClickable(true);
		toReceiveOrderListButton.setClickable(true);
		toDoneOrderListButton.setClickable(true);
		addressLayout.setClickable(true);
		accountLayout.setClickable(true);
		couponLayout.setClickable(true);
	}

	/**
	 * Keeps the dialog returned by ViewUtil so it can still be reached after showNicknameDialog
	 * returns.
	 */
	Dialog nicknameDialog;

	private void showNicknameDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View nickGroup = inflater.inflate(R.layout.modify_nickname_dialog,
				null);
		TextView nicknameCancel = (TextView) nickGroup
				.findViewById(R.id.cancel);
		TextView nicknameConfirm = (TextView) nickGroup
				.findViewById(R.id.confirm);
		final EditText nicknameEdit = (EditText) nickGroup
				.findViewById(R.id.modify_content);

		nicknameCancel.setOnClickListener(new CancelClickListener(this));
		// The confirm listener gets the EditText itself rather than its text, so it reads whatever
		// was typed when the button is pressed.
		nicknameConfirm.setOnClickListener(new ConfirmNicknameClickListener(this,
				nicknameEdit));

		nicknameDialog = ViewUtil.showCenteredDialog(getActivity(), nickGroup);
	}

	/**
	 * Reached only through the nickname dialog, which onClick opens only when currentUser is
	 * non-null, so currentUser.userId is available here. The nickname is sent as a single form
	 * pair, and the callback gets both the loading dialog and the new name.
	 */
	void changeNickname(String newNickname) {
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();

		List<NameValuePair> nicknameList = new ArrayList<NameValuePair>();
		BasicNameValuePair pair = new BasicNameValuePair("nickname", newNickname);
		nicknameList.add(pair);

		JsonReqEntity nicknameRequest = new JsonReqEntity();
		nicknameRequest.setUrl("/User/changeUserNickName");
		nicknameRequest.setReqBody(nicknameList);
		nicknameRequest.setUserID(currentUser.userId);
		nicknameRequest.setResClass(NoOutputEntity.class);

		new ApiCaller().execute(nicknameRequest, new NicknameUpdateCallback(this,
				loadingDialog, newNickname));

	}

	/**
	 * Picks one of ten backdrops, index 0 to 9, at random on every load. The query string is the
	 * year followed directly by the week of the year. For example, index 3 in week 7 gives
	 * ".../Uploads/backdrop/3.webp?" plus the year digits, then "7.webp". The URL therefore
	 * changes from week to week.
	 */
	private void loadBackground() {
		int imageId = new Random().nextInt(10);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.WEEK_OF_YEAR);
		String timestamp = "" + year + day;

		String backgroundUrl = ApiClientFactory.getStoreHost() + "/Uploads/backdrop/"
				+ imageId + ".webp?" + timestamp + ".webp";
		backgroundLoader.display(backgroundImage, backgroundUrl);
	}

	/**
	 * One path shared by three steps: the camera result is read from it, processCropResult writes
	 * the cropped JPEG to it, and uploadAvatar sends it.
	 */
	String avatarPath = StoragePaths.CACHE_DIR + "avatar.jpg";
	/**
	 * Holds the square bitmap from the last crop; only the rounded copy is displayed.
	 */
	Bitmap avatarBitmap = null;

	/**
	 * Entry order gives the index that AvatarSourceListener receives when an entry is tapped.
	 */
	final CharSequence[] chooserItems = { "手机相册", "相机拍摄" };

	public void showAvatarPicker() {
		new AlertDialog.Builder(getActivity())
				.setTitle("头像来自...")
				.setItems(chooserItems, new AvatarSourceListener(this)).show();
	}

	/**
	 * Asks the system crop activity for a 1:1, 150×150 image. Because "return-data" is true, the
	 * bitmap comes back in the result extras under "data", and the result arrives as request code
	 * 10.
	 */
	public void cropImage(Uri uri) {
		// 调用系统裁剪组件
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10);
	}

	/**
	 * Does nothing when the result has no extras. Otherwise it shows a rounded copy, writes the
	 * unrounded square as a JPEG at quality 80 to avatarPath, and then uploads that file. Any
	 * exception from the write is caught here, and the upload still follows.
	 */
	private void processCropResult(Intent data) {
		Bundle extras = data.getExtras();

		if (extras != null) {
			avatarBitmap = extras.getParcelable("data");
			Bitmap cropBitmap = CommonUtils.toRoundBitmap(avatarBitmap);
			avatarImage.setImageBitmap(cropBitmap);

			try {
				File tempFile = new File(avatarPath);
				FileOutputStream fos = new FileOutputStream(tempFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);

				avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
			}

			uploadAvatar();
		}
	}

	/**
	 * Result code 7 and a cancelled request stop all handling here, including the super call.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 7 || resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		// The camera result is not checked for data; the captured image is expected at avatarPath
		// and is handed to the crop step from there.
		if (requestCode == 8) {
			// 相机摄像结果
			Uri cropUri = Uri.fromFile(new File(avatarPath));
			cropImage(cropUri);
		}
		if (requestCode == 9) {
			// 相册选取结果
			if (data == null) {
				return;
			}

			Uri cropUri = data.getData();
			cropImage(cropUri);
		}
		if (requestCode == 10) {
			// 裁剪结果
			if (data == null) {
				return;
			}
			processCropResult(data);
		}
		// Reached for any request code once none of the early returns above has been taken.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.avatar:
			// The picker is offered only to a logged-in user, which keeps the later uploadAvatar
			// call from running without currentUser.
			if (currentUser != null) {
				showAvatarPicker();
			}
			break;
		case R.id.nickname:
			// 未登录时昵称处显示"登录 / 注册", 点击去登录
			if (currentUser == null) {
				startActivity(new Intent(getActivity(), NewLoginActivity.class));
				break;
			}
			showNicknameDialog();
			break;
		case R.id.rank_layout:
			intent = new Intent(getActivity(), NormalWebViewActivity.class);
			intent.putExtra("intent_key1", "dengji");
			startActivity(intent);
			break;
		case R.id.miaozuan_layout:
			intent = new Intent(getActivity(), NormalWebViewActivity.class);
			intent.putExtra("intent_key1", "miaozhuan");
			startActivity(intent);
			break;
		// The three order rows differ only in intent_key2 (0, 1 or 2). They read
		// currentUser.userId and become clickable only through enableOrderButtons.
		case R.id.to_pay_orderlist_btn:
			intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("intent_key1", currentUser.userId);
			intent.putExtra("intent_key2", 0);
			startActivity(intent);
			break;
		case R.id.to_receive_orderlist_btn:
			intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("intent_key1", currentUser.userId);
			intent.putExtra("intent_key2", 1);
			startActivity(intent);
			break;
		case R.id.to_done_orderlist_btn:
			intent = new Intent(getActivity(), OrderListActivity.class);
			intent.putExtra("intent_key1", currentUser.userId);
			intent.putExtra("intent_key2", 2);
			startActivity(intent);
			break;
		case R.id.coupon_layout:
			intent = new Intent(getActivity(), PreferentialActivity.class);
			startActivity(intent);
			break;
		case R.id.account_layout:
			intent = new Intent(getActivity(), AccountServiceActivity.class);
			intent.putExtra("intent_key1", userInfo);
			startActivity(intent);
			break;
		case R.id.address_layout:
			intent = new Intent(getActivity(),
					ReceiveAddressListActivity.class);
			intent.putExtra("intent_key1", currentUser.userId);
			// The second extra tells the address list which screen opened it.
			intent.putExtra("intent_key2", "ProfileFragment");
			startActivity(intent);
			break;
		case R.id.classify_layout:
			intent = new Intent(getActivity(), CategorySettingsActivity.class);
			intent.putExtra("intent_key1", "fromProfile");
			startActivity(intent);
			break;
		case R.id.service_layout:
			CustomerServiceEntity cusEntity = new CustomerServiceEntity();
			// Without a login, customer service opens under the fixed fallback name instead of a
			// user name.
			if (currentUser != null) {
				cusEntity.setUser_name(currentUser.userName);
			} else {
				cusEntity.setUser_name("Android用户");
			}
			cusEntity.setCustomer_group("customerservice");

			intent = new Intent(getActivity(), ServiceMainActivity.class);
			intent.putExtra("intent_key1", cusEntity);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused. Before it is returned again it must be detached from
		// its old parent, because a view can have only one parent. initViews and loadUserInfo run
		// only on first creation, so recreating the view does not start a second request.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.profile_fragment, container,
					false);
			initViews();
			loadUserInfo();
		}

		return rootView;
	}

	/**
	 * Created with the fragment so that, when a broadcast is received, it can call back into this
	 * fragment.
	 */
	BroadcastReceiver refreshReceiver = new UserInfoReceiver(this);

	private void uploadAvatar() {
		JsonReqEntity avatarRequest = new JsonReqEntity();
		avatarRequest.setUrl("/User/changeUserAvatar");
		// currentUser is non-null here because the avatar flow starts only from showAvatarPicker,
		// which onClick opens for logged-in users.
		avatarRequest.setUserID(currentUser.userId);
		avatarRequest.setAvatarPath(avatarPath);
		avatarRequest.setResClass(NoOutputEntity.class);

		new ApiCaller().execute(avatarRequest, new ProfileAvatarUploadCallback(this));
	}

	@Override
	public void onResume() {
		try {
			// Unregistering first stops repeated resumes from registering the same receiver twice.
			// unregisterReceiver throws if the receiver is not registered, as on the first resume,
			// and that exception is swallowed.
			getActivity().unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM");
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
		getActivity().registerReceiver(refreshReceiver, filter);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		try {
			// Balances the registration made in onResume; the catch covers the case where no
			// registration is active.
			getActivity().unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
