/*
 * Drives the slide-out left menu: it shows the logged-in user's name, contact line and round
 * avatar, or a logged-out view, along with badges, a hotline call dialog and one side
 * advertisement. onCreateView inflates the menu once, wires each menu row to onClick, calls
 * refreshAll and registers userReceiver, so either refresh broadcast re-runs refreshLoginState;
 * onDestroy unregisters the receiver. refreshLoginState fills userInfo from the application cache
 * or from a network fetch. onClick sends the login-only rows to the login screen whenever userInfo
 * is null. The ad request is kept in the inherited subscriptions set while it runs.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.ad.AdService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LeftMenuFragment extends SubscriptionFragment implements View.OnClickListener {

    private View rootView;

    private ImageView avatarView;

    private TextView nameText;

    private TextView phoneText;

    /**
     * Current user, or null after refreshLoginState finds no login user id; onClick treats null as
     * logged out. While a user info fetch is still running, the field keeps its previous value.
     */
    UserInfoEntity userInfo;

    private ImageView adImage;

    private View loggedInGroup;

    private View loggedOutView;

    private ImageView orderBadge;

    private ImageView prizeBadge;

    /**
     * The ad request in flight; its doOnUnsubscribe hook removes it from subscriptions and resets
     * this field to null.
     */
    private Subscription adSubscription;

    /**
     * Most recently created hotline dialog. Its buttons read this field when clicked, so they act
     * on whichever dialog was stored last.
     */
    private Dialog callDialog;

    /**
     * Copies userInfo into the header views, so userInfo must be non-null here. The contact line
     * falls back from mobile phone to email, and then to a prompt to bind a phone number. The
     * avatar path is appended to the API base URL and shown as a round bitmap.
     */
    void refreshUserInfo() {
        nameText.setText(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getMobile_phone())) {
            phoneText.setText(userInfo.getMobile_phone());
        } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
            phoneText.setText(userInfo.getEmail());
        } else {
            phoneText.setText("请绑定手机号");
        }
        Glide.with(getActivity())
                .load(ApiClientFactory.getBaseUrl() + userInfo.getAvatar_url())
                .asBitmap()
                .placeholder(R.drawable.avatar)
                .into(new BitmapImageViewTarget(avatarView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // setCircular(true) replaces any earlier corner radius with one taken from
                        // the bitmap's smaller side, so the round shape comes from that call and
                        // not from the 35f value.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        circularBitmapDrawable.setCornerRadius(35f);
                        circularBitmapDrawable.setCircular(true);
                        circularBitmapDrawable.setAntiAlias(true);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // Any count other than the string "0", including a null count, shows the order badge. This
        // method only ever turns the badge on; nothing here hides it.
        if (!"0".equals(userInfo.getWait_pay_orders())
                || !"0".equals(userInfo.getWait_receipt_orders())) {
            if (orderBadge.getVisibility() != View.VISIBLE) {
                orderBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the side-page ads and shows the first bottom-slot ad in adView. An earlier request
     * that is still running is unsubscribed first, so only one ad request is active. A response
     * with a null or empty bottom list is filtered out, so onNext never runs and adView keeps the
     * visibility the layout gave it.
     */
    private void loadAd(final ImageView adView) {
        AdService service = ApiClientFactory.createService(AdService.class);
        Observable<AdsResEntity> observable = service.getPageAds("leftSide");

        if (adSubscription != null && !adSubscription.isUnsubscribed()) {
            adSubscription.unsubscribe();
        }

        adSubscription = observable
                .subscribeOn(Schedulers.io())
                .filter(new Func1<AdsResEntity, Boolean>() {
                    @Override
                    public Boolean call(AdsResEntity ads) {
                        return ads.getAdList() != null
                                && ads.getAdList().getBottom() != null
                                && ads.getAdList().getBottom().size() > 0;
                    }
                })
                .map(new Func1<AdsResEntity, AdsEntity>() {
                    @Override
                    public AdsEntity call(AdsResEntity ads) {
                        return ads.getAdList().getBottom().get(0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(adSubscription);
                        adSubscription = null;
                    }
                })
                .subscribe(new MWSubscriber<AdsEntity>() {
                    @Override
                    public void onNext(AdsEntity adsModel) {
                        // The ad code is loaded as the image address. The view is made visible
                        // only when Glide reports the image ready, so a failed load never reaches
                        // showAdImage.
                        final String adUrl = adsModel.getAd_code();
                        final AdsEntity ad = adsModel;
                        Glide.with(getActivity())
                                .load(adUrl)
                                .into(new GlideDrawableImageViewTarget(adView) {
                                    @Override
                                    public void onResourceReady(GlideDrawable drawable,
                                                  GlideAnimation<? super GlideDrawable> ga) {
                                        showAdImage();
                                        super.onResourceReady(drawable, ga);
                                    }
                                });
                        // Tapping the ad hands its link, together with the hosting activity, to
                        // UrlRouter.
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.route(getActivity(), ad.getAd_link());
                            }
                        });
                    }
                });

        // Added only after subscribe returns, because adSubscription is assigned at that point.
        subscriptions.add(adSubscription);
    }

    /**
     * Switches between the logged-in group and the logged-out view; after each call exactly one of
     * the two is visible.
     */
    private void setLoggedIn(boolean loggedIn) {
        if (loggedIn) {
            loggedInGroup.setVisibility(View.VISIBLE);
            loggedOutView.setVisibility(View.GONE);
        } else {
            loggedInGroup.setVisibility(View.GONE);
            loggedOutView.setVisibility(View.VISIBLE);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Shared refresh entry for onCreateView and userReceiver; it only calls refreshLoginState.
     */
    void refreshAll() {
        refreshLoginState();
    }

    /**
     * Handles both actions registered in onCreateView the same way: whichever one arrives, it
     * re-runs refreshAll.
     */
    BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAll();
        }
    };

    private void showAdImage() {
        adImage.setVisibility(View.VISIBLE);
    }

    /**
     * The prize badge stays visible until the "prize" flag in the "prize" preferences is true, and
     * onClick sets that flag on the first prize tap. A non-empty login user id counts as logged
     * in. Cached user info is shown at once; otherwise it is fetched, passed to login() and then
     * shown. An empty id clears userInfo, so onClick sends the login-only rows to the login
     * screen.
     */
    private void refreshLoginState() {
        SharedPreferences sp = getActivity().getSharedPreferences("prize", Context.MODE_PRIVATE);
        if (!sp.getBoolean("prize", false)) {
            if (this.prizeBadge.getVisibility() != View.VISIBLE) {
                this.prizeBadge.setVisibility(View.VISIBLE);
            }
        } else {
            if (prizeBadge.getVisibility() != View.GONE) {
                prizeBadge.setVisibility(View.GONE);
            }
        }
        MWApplication application = MWApplication.getInstance();
        if (!TextUtils.isEmpty(application.getLoginUserId())) {
            setLoggedIn(true);
            if (application.getUserInfo() != null) {
                userInfo = application.getUserInfo();
                refreshUserInfo();
            } else {
                UserService service = ApiClientFactory.createService(UserService.class);
                Observable<UserGetInfoResEntity> observable = service.getInfo();
                observable
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResultFunc<UserGetInfoResEntity>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {
                            @Override
                            public void onNext(UserGetInfoResEntity model) {
                                // Runs on the main thread because of observeOn, so the view
                                // updates inside refreshUserInfo are made on the UI thread.
                                userInfo = model.getUser();
                                MWApplication.getInstance().login(userInfo);
                                refreshUserInfo();
                            }
                        });
            }
        } else {
            userInfo = null;
            setLoggedIn(false);
        }
    }

    /**
     * Closes the drawer first whenever the host is a SlidingMenuFragmentActivity, then acts on the
     * tapped row. The profile, order, coupon and collection rows need a user and open the login
     * screen when userInfo is null. The prize, customer service and settings rows also work when
     * logged out.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SlidingMenuFragmentActivity) {
            ((SlidingMenuFragmentActivity) activity).closeDrawer();
        }
        switch (v.getId()) {
            case R.id.profile_group:
                if (userInfo == null) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(getActivity(), AccountServiceActivity.class);
                intent.putExtra("intent_key1", userInfo);
                startActivity(intent);
                break;
            case R.id.order_group:
                if (userInfo == null) {
                    gotoLogin();
                    return;
                }
                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("intent_key1", userInfo.getUser_id());
                intent.putExtra("intent_key2", 2);
                startActivity(intent);
                break;
            case R.id.coupon_group:
                if (userInfo == null) {
                    gotoLogin();
                    return;
                }
                startActivity(new Intent(getActivity(), PreferentialActivity.class));
                break;
            case R.id.collection_group:
                if (userInfo == null) {
                    gotoLogin();
                    return;
                }
                Intent intent1 = new Intent(getActivity(), AdmireActivity.class);
                intent1.putExtra("ADMIRE", 1);
                startActivity(intent1);
                break;
            // The first tap sets the "prize" flag and hides the badge, and later taps skip the
            // write. refreshLoginState reads the same flag, so the badge stays hidden on later
            // refreshes.
            case R.id.prize_group:
                SharedPreferences pref = getActivity().getSharedPreferences("prize", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                if (!pref.getBoolean("prize", false)) {
                    editor.putBoolean("prize", true);
                    editor.apply();
                    if (this.prizeBadge.getVisibility() != View.GONE) {
                        this.prizeBadge.setVisibility(View.GONE);
                    }
                }
                Intent intent2 = new Intent(getActivity(), ShareWebViewActivity.class);
                startActivity(intent2);
                break;
            // When logged out no user name is set, so the "name" entry holds whatever the entity
            // returns by default. The "comment" entry is the entity's toString().
            case R.id.consulted_group:
                CustomerServiceEntity customerService = new CustomerServiceEntity();
                if (userInfo != null) {
                    customerService.setUser_name(userInfo.getUser_name());
                }

                customerService.setCustomer_group("customerservice");

                HashMap<String, String> clientInfo = new HashMap<>();
                clientInfo.put("name", customerService.getUser_name());
                clientInfo.put("comment", customerService.toString());
                Intent intent3 = new MQIntentBuilder(getActivity())
                        .setClientInfo(clientInfo)
                        .setScheduledAgent("")
                        .setScheduleRule(MQScheduleRule.REDIRECT_ENTERPRISE)
                        .build();
                startActivity(intent3);
                break;
            case R.id.setting_group:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    /**
     * After the first call, returns the same view each time, first detaching it from its old
     * parent because a view can have only one parent. Because of that early return, the receiver
     * registration and ad load below happen once per fragment instance, which matches the single
     * unregister in onDestroy. The view lookups must come before refreshAll, which writes to those
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already inflated menu, detached from its old parent
        if (rootView != null) {
            ViewGroup hostView = (ViewGroup) rootView.getParent();
            if (hostView != null) {
                hostView.removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.new_left_menu, container, false);

        avatarView = (ImageView) rootView.findViewById(R.id.user_avatar);
        nameText = (TextView) rootView.findViewById(R.id.user_name);
        phoneText = (TextView) rootView.findViewById(R.id.user_phone);
        orderBadge = (ImageView) rootView.findViewById(R.id.order_circle);
        prizeBadge = (ImageView) rootView.findViewById(R.id.prize_circle);

        rootView.findViewById(R.id.profile_group).setOnClickListener(this);
        rootView.findViewById(R.id.order_group).setOnClickListener(this);
        rootView.findViewById(R.id.coupon_group).setOnClickListener(this);
        rootView.findViewById(R.id.collection_group).setOnClickListener(this);
        rootView.findViewById(R.id.prize_group).setOnClickListener(this);
        rootView.findViewById(R.id.consulted_group).setOnClickListener(this);
        rootView.findViewById(R.id.setting_group).setOnClickListener(this);

        loggedOutView = rootView.findViewById(R.id.logined);
        loggedInGroup = rootView.findViewById(R.id.logined_group);
        TextView hotlineView = (TextView) rootView.findViewById(R.id.hotline);
        // 前 5 个字是标题, 第 7 个字起是号码; 代码里没有这段文字, 留出同样长度的空白, 两段颜色的位置才成立
        SpannableString spannableString = new SpannableString(
                "      "
        );
        // Span ends are exclusive, so the first colour covers indexes 0 to 4 and the second covers
        // index 6 to the end; index 5 gets neither. The text must be at least six characters long,
        // or the second setSpan is rejected as out of range.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.brivavo_main_text_color)),
                0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.brivavo_main_content)),
                6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hotlineView.setText(spannableString);
        // Each tap dismisses a dialog that is still showing and inflates a fresh call layout. It
        // then stores the new dialog in callDialog, which happens before either button can be
        // pressed.
        hotlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.dismiss();
                }
                View callView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_call, null);
                TextView cancelText = (TextView) callView.findViewById(R.id.cancel);
                TextView dialText = (TextView) callView.findViewById(R.id.confirm);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDialog.dismiss();
                    }
                });
                dialText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDialog.dismiss();
                        String phone = "";
                        // ACTION_CALL places the call directly rather than opening the dialer, and
                        // Android allows that only when the app holds the call-phone permission.
                        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                        startActivity(intent1);
                    }
                });

                callDialog = ViewUtil.showWideDialog(getActivity(), callView);
            }
        });

        // Runs before the receiver is registered, so the menu starts in the current login state
        // without waiting for a broadcast.
        refreshAll();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        getActivity().registerReceiver(userReceiver, intentFilter);

        adImage = (ImageView) rootView.findViewById(R.id.adImage);
        ViewUtil.resizeByRatio(adImage, 3, 1, 64);
        // showAdImage, called from inside loadAd, uses the adImage field, which is the same view
        // passed here.
        loadAd(adImage);
        return rootView;
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, which matches the one-time registration
     * in the first onCreateView. Any exception from unregistering, or from a missing activity, is
     * printed instead of thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(userReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
