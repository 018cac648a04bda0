/*
 * Shows the signed-in user's profile tab (order and liked counts, nickname, rank, coupon and
 * diamond figures), or a login panel when no user is stored. onCreateView inflates the layout once
 * and reuses it. It reads the stored user through refreshLoginState and, if there is one, requests
 * /User/getInfo, whose callback is handed this fragment so userInfo can be filled and drawn by
 * refreshProfileView. Most clicks gate on isLoggedIn and otherwise start the login screen with
 * request code 16, whose result code 6 reloads the user. The avatar flow runs through
 * onActivityResult: a picked or captured image goes to the system crop screen, and the cropped
 * bitmap is saved to avatarFilePath and uploaded.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的
 */
public class NewProfileFragment extends Fragment implements android.view.View.OnClickListener {
    /**
     * Profile data drawn by refreshProfileView, which does nothing while it is null;
     * registerJPushTags reads it without a check, so it must be set before that is called.
     */
    UserInfoEntity userInfo;
    /**
     * Stored login row, reloaded by refreshLoginState; null means no one is signed in, which is
     * all isLoggedIn tests.
     */
    private com.brivavo.buyinhand.db.UserLoginInfoModel currentUser;
    ImageLoader loadingDialog;
    final CharSequence[] photoChoiceItems = {"手机相册","相机拍摄"};
    /**
     * One fixed file for the avatar: the crop result is written here, uploadAvatar sends this
     * path, and request code 8 crops whatever image is stored here.
     */
    private String avatarFilePath = StoragePaths.CACHE_DIR + "avatar.jpg";
    Bitmap avatarBitmap = null;
    ImageView avatarImage;
    /**
     * Request code for the liked and disliked list screens; a RESULT_OK reply with it switches the
     * host activity to its home tab.
     */
    private int accountRequestCode = 1;
    private View loginBackgroundView;
    private View loginParentView;
    private View infoParentView;
    private TextView receiveNumberView;
    private TextView payNumberView;
    private TextView collectionNumberView;
    private TextView diamondNumberView;
    TextView nicknameView;
    Dialog nicknameDialog;
    private TextView diamondView;
    private TextView bonusView;
    private TextView rankView;


    /**
     * 刷新订单数量及用户登录信息的receiver
     */
    private BroadcastReceiver refreshReceiver = new ProfileRefreshReceiver(this);

    /**
     * Returns 0 instead of throwing when the server value is null, blank or not a whole number, so
     * counters show "0"; e.g. "12" gives 12 and "abc" gives 0.
     */
    private Long parseLongOrZero(String value) {
        Long returnValue = 0L;
        try {
            returnValue = Long.valueOf(value);
        } catch (Exception e) {
        }
        return returnValue;
    }

    /**
     * Passes the current userInfo, which may still be null, under intent_key1 and uses request
     * code 16, the same as login, so a result code 6 from the settings screen also reloads the
     * user.
     */
    private void openAccountSettings() {
        Intent intent = new Intent(getActivity(), AccountServiceActivity.class);
        intent.putExtra("intent_key1", userInfo);
        startActivityForResult(intent, 16);
    }

    /**
     * Reads the bitmap the crop screen returns in its "data" extra (startCrop asks for
     * return-data), shows it at once, writes it to avatarFilePath as JPEG at quality 80 and then
     * uploads that file; with no extras nothing happens.
     */
    private void handleCropResult(Intent i) {
        Bundle extras = i.getExtras();
        if (extras != null)
        {
            avatarBitmap=extras.getParcelable("data");
            avatarImage.setImageBitmap(avatarBitmap);
            //图像保存到文件中
            try {
                File file = new File(avatarFilePath);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                        new FileOutputStream(file));
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                        bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            } catch (Exception e) {
            }
            // Write errors are swallowed above, so the upload runs even if the file was not
            // rewritten.
            uploadAvatar();
        }
    }

    /**
     * Sends the file path rather than the bitmap; the request expects no response body
     * (NoOutputEntity), and AvatarUploadCallback gets the outcome.
     */
    private void uploadAvatar() {
        // 请求接口数据对象
        JsonReqEntity jsonReqEntity = new JsonReqEntity();
        jsonReqEntity.setUrl("/User/changeUserAvatar");
        jsonReqEntity.setUserID(currentUser.userId);
        jsonReqEntity.setAvatarPath(avatarFilePath);
        jsonReqEntity.setResClass(NoOutputEntity.class);

        // 请求对象
        ApiCaller apiClient = new ApiCaller();
        apiClient.execute(jsonReqEntity, new AvatarUploadCallback(this));


    }

    /**
     * The loading dialog is shown before the request and passed, with the new nickname, to
     * UpdateFieldCallback so the reply side has both.
     */
    void changeNickname(String nickname) {
        LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
        reqBody.add(new BasicNameValuePair("nickname", nickname));
        JsonReqEntity jsonReqEntity = new JsonReqEntity();
        jsonReqEntity.setUrl("/User/changeUserNickName");
        jsonReqEntity.setUserID(currentUser.userId);
        jsonReqEntity.setReqBody(reqBody);
        jsonReqEntity.setResClass(NoOutputEntity.class);
        new ApiCaller().execute(jsonReqEntity, new UpdateFieldCallback(this, dialog, nickname));
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        startActivityForResult(intent, 16);
    }

    private boolean isLoggedIn() {
        if (currentUser == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads the user from the local database on every call rather than trusting currentUser,
     * then shows exactly one of the login panel and the info panel.
     */
    final void refreshLoginState() {
        currentUser = DbQueries.queryUser();
        if (currentUser == null) {
            loginParentView.setVisibility(View.VISIBLE);
            infoParentView.setVisibility(View.GONE);
        } else {
            loginParentView.setVisibility(View.GONE);
            infoParentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no user is stored; otherwise the reply is parsed as UserGetInfoResEntity
     * and delivered to NewProfileUserInfoCallback.
     */
    final void loadUserInfo() {
        if (currentUser != null) {
            // 请求接口数据对象
            JsonReqEntity jsonReqEntity = new JsonReqEntity();
            jsonReqEntity.setUrl("/User/getInfo");
            jsonReqEntity.setUserID(currentUser.userId);
            jsonReqEntity.setResClass(UserGetInfoResEntity.class);

            ApiCaller apiClient = new ApiCaller();
            apiClient.execute(jsonReqEntity, new NewProfileUserInfoCallback(this));
        }
    }

    /**
     * Registers the push alias as the user id with a single tag, the rank name.
     */
    final void registerJPushTags() {
        Set<String> registerTags = new HashSet<String>();
        String userRank = userInfo.getRank_name();
        registerTags.add(userRank);
        String aliasName = userInfo.getUser_id();
        JPushInterface.setAliasAndTags(getActivity(), aliasName, registerTags);
    }

    final void refreshProfileView() {
        if (userInfo != null) {
            //待付款
            Long waitPayOrder = parseLongOrZero(userInfo.getWait_pay_orders());
            payNumberView.setText("" + waitPayOrder);

            // 待收货
            Long waitReceiveOrders = parseLongOrZero(userInfo.getWait_receipt_orders());
            receiveNumberView.setText("" + waitReceiveOrders);

            // 喜欢
            Long likesOrders = parseLongOrZero(userInfo.getLike());
            collectionNumberView.setText("" + likesOrders);

            // 优惠券
            Long couponOrders = parseLongOrZero(userInfo.getCoupon_number());
            bonusView.setText(String.format(getResources().getString(R.string.format_bonus),userInfo.getCoupon_number()));

            // 昵称
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameView.setText(userInfo.getUser_name());
            } else {
                nicknameView.setText(userInfo.getNickname());
            }

            // 会员等级
            rankView.setText(userInfo.getRank_name());

            // 钻石
            Long diamondOrders = parseLongOrZero(userInfo.getPay_points()) /100;
            diamondView.setText(String.format(getResources().getString(R.string.format_diamond),diamondOrders));
            diamondNumberView.setText(""+diamondOrders);
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 150×150 and returned as a
     * bitmap extra, under request code 10 so onActivityResult routes it to handleCropResult.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// 已经选择的图片Uri
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one of these three branches runs; result code 7 ends all handling here, while after
        // the other two the photo checks below are still evaluated.
        if (requestCode == accountRequestCode && resultCode == Activity.RESULT_OK) {
            ((SlidingMenuFragmentActivity) getActivity()).selectTabByTag("HOMEPAGE"); // 刷新首页
        } else if (resultCode == 7){
            return;
        } else if (requestCode == 16 && resultCode == 6) {
            refreshLoginState();
            if (isLoggedIn()) {
                loadUserInfo();
            }
        }

        // For request 8, any result other than cancelled means an image is expected at
        // avatarFilePath, and it is cropped from there.
        if( requestCode == 8 && resultCode != Activity.RESULT_CANCELED){
            // 跳转到裁减界面
            startCrop(Uri.fromFile(new File(avatarFilePath)));
        }

        // A gallery pick returns its image URI in data; a null intent, e.g. after backing out,
        // ends handling.
        if(requestCode ==9) { //启动系统相册
            if (data == null) {
                return;
            }
            Uri mImageCaptureUri = data.getData();
            // 跳转到裁减界面
            startCrop(mImageCaptureUri);
        }

        // Request 10 is the crop started in startCrop.
        if(requestCode==10&&data!=null){
            // 裁减界面回调
            handleCropResult(data);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Most entries check isLoggedIn first and fall back to openLogin; the pay, receive and
        // order entries pass the user id plus the start tab 0, 1 or 2 that
        // OrderListFragmentActivity opens on.
        switch (v.getId()) {
            case R.id.benefit: // 我的福利
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), PreferentialActivity.class);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.login: // 登录
                openLogin();
                break;
            case R.id.reward: // 我的悬赏
                startActivity(new Intent(getActivity(), ShareWebViewActivity.class));
                break;
            case R.id.pay: // 待付款
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), OrderListFragmentActivity.class);
                    intent.putExtra("intent_key1", currentUser.userId);
                    intent.putExtra("intent_key2", 0);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.receive: // 待收货
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), OrderListFragmentActivity.class);
                    intent.putExtra("intent_key1", currentUser.userId);
                    intent.putExtra("intent_key2", 1);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.collection: // 喜欢
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), AdmireActivity.class);
                    // Liked and disliked share AdmireActivity, told apart by 1 or 2, and use
                    // accountRequestCode so an OK result returns the user to the home tab.
                    intent.putExtra("ADMIRE", 1);
                    startActivityForResult(intent, accountRequestCode);
                } else {
                    openLogin();
                }
                break;
            case R.id.dislike: // 不喜欢
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), AdmireActivity.class);
                    intent.putExtra("ADMIRE", 2);
                    startActivityForResult(intent, accountRequestCode);
                } else {
                    openLogin();
                }
                break;
            case R.id.account_manage: // 账号管理
                if (isLoggedIn()) {
                    openAccountSettings();
                } else {
                    openLogin();
                }
                break;
            case R.id.consulting: // 客服咨询
                // Customer service opens without login; the user name is added only when someone
                // is signed in.
                CustomerServiceEntity customerEntity = new CustomerServiceEntity();
                if (currentUser != null) {
                    customerEntity.setUser_name(currentUser.userName);
                }
                customerEntity.setCustomer_group("customerservice");

                intent = new Intent(getActivity(), ServiceMainActivity.class);
                intent.putExtra("intent_key1",customerEntity);
                startActivity(intent);
                break;
            case R.id.system_setting: // 系统设置
                // SINGLE_TOP keeps a second copy of the settings screen from being stacked when it
                // is already on top.
                startActivity(new Intent(getActivity(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.address: // 我的地址
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), ReceiveAdrressListActivity.class);
                    intent.putExtra("intent_key1", currentUser.userId);
                    intent.putExtra("intent_key2", "ProfileFragment");
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.orderParent: // 我的订单
                if (isLoggedIn()) {
                    intent = new Intent(getActivity(), OrderListFragmentActivity.class);
                    intent.putExtra("intent_key1", currentUser.userId);
                    intent.putExtra("intent_key2", 2);
                    startActivity(intent);
                } else {
                    openLogin();
                }
                break;
            case R.id.diamond:
                intent = new Intent(getActivity(), NormalWebViewActivity.class);
                intent.putExtra("intent_key1","miaozhuan");
                startActivity(intent);

                break;
            case R.id.randk:
                intent = new Intent(getActivity(), NormalWebViewActivity.class);
                intent.putExtra("intent_key1","dengji");
                startActivity(intent);

                break;
            // Unlike the avatar, the nickname opens account settings without checking isLoggedIn.
            case R.id.nickname:
                openAccountSettings();
                break;
            case R.id.bonus:
                if (isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PreferentialActivity.class));
                } else {
                    openLogin();
                }
                break;
            case R.id.userImage:
                if (isLoggedIn()) {
                    openAccountSettings();
                } else {
                    openLogin();
                }
                break;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and kept in a field. On later calls, e.g. returning to the
        // tab, it is detached from its previous parent, since a view can have only one parent, and
        // returned as is, so listeners and the receiver are not set up again.
        if (loginBackgroundView != null) {
            ViewGroup parent = (ViewGroup) loginBackgroundView.getParent();
            if (parent != null) {
                parent.removeView(loginBackgroundView);
            }
        } else {
            loadingDialog = new ImageLoader(getActivity());

            loginBackgroundView = inflater.inflate(R.layout.new_profile_fragment, container, false);
            ViewGroup layout = (ViewGroup) loginBackgroundView.findViewById(R.id.profile_group);
            ViewUtil.resizeByRatio(layout, 15, 7, 0); // 适配
            avatarImage = (ImageView)loginBackgroundView.findViewById(R.id.userImage);
            avatarImage.setOnClickListener(this);

            loginParentView = loginBackgroundView.findViewById(R.id.loginParent);
            infoParentView = loginBackgroundView.findViewById(R.id.infoParent);

            loginBackgroundView.findViewById(R.id.receive).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.pay).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.collection).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.dislike).setOnClickListener(this);

            loginBackgroundView.findViewById(R.id.address).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.login).setOnClickListener(this);

            loginBackgroundView.findViewById(R.id.orderParent).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.benefit).setOnClickListener(this);

            loginBackgroundView.findViewById(R.id.account_manage).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.consulting).setOnClickListener(this);

            loginBackgroundView.findViewById(R.id.system_setting).setOnClickListener(this);
            loginBackgroundView.findViewById(R.id.reward).setOnClickListener(this);

            nicknameView = (TextView)loginBackgroundView.findViewById(R.id.nickname);
            nicknameView.setOnClickListener(this);
            diamondView = (TextView)loginBackgroundView.findViewById(R.id.diamond);
            diamondView.setOnClickListener(this);
            bonusView = (TextView)loginBackgroundView.findViewById(R.id.bonus);
            bonusView.setOnClickListener(this);
            rankView = (TextView)loginBackgroundView.findViewById(R.id.randk);
            rankView.setOnClickListener(this);
            receiveNumberView = (TextView)loginBackgroundView.findViewById(R.id.receive_number);
            payNumberView = (TextView)loginBackgroundView.findViewById(R.id.pay_number);
            collectionNumberView = (TextView)loginBackgroundView.findViewById(R.id.collection_number);
            diamondNumberView = (TextView)loginBackgroundView.findViewById(R.id.diamond_number);

            // Login state must be read before loadUserInfo, which relies on currentUser.
            refreshLoginState();
            loadUserInfo();

            // 注册filter
            IntentFilter intentFilter = new IntentFilter();
            // Both actions go to the same receiver, which is registered on the activity rather
            // than the fragment and removed in onDestroy.
            intentFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM");
            intentFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");

            // 注册broadcast receiver
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }

        return loginBackgroundView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销broadcast receiver
        try {
            // Unregistering throws if the activity is gone or the receiver is not registered; the
            // error is only logged.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
