/*
 * Hosts the main screen: a five-tab TabHost whose pages are fragments, switched by a row of radio
 * buttons, plus a left navigation drawer. onCreate builds the tabs from the parallel tabTags and
 * tabContentIds arrays and adds one fragment to each content container. It wires every radio to
 * one listener that calls selectTab. It also starts a background refresh of the launch banner
 * stored through ActiveAndroid, and registers a receiver that installs a finished download whose
 * id equals the application's shop id. The back key first closes the drawer, and otherwise needs a
 * second press within two seconds to exit.
 */
package com.brivavo.buyinhand.activity;

import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.db.BannerModel;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GetGoodsLaunchBannerResEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.MWApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

public class SlidingMenuFragmentActivity extends FragmentActivity {

	private TabHost tabHost;
	private RadioButton homeRadio,categoryRadio,findRadio,shoppingCarRadio,profileRadio;
	private TextView cartCountView;
	private View leftDrawer;
	private DrawerLayout drawerLayout;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver downloadReceiver;
    /**
     * Owns the banner request so onDestroy can cancel it; loadLaunchBanner adds to it and the
     * request's unsubscribe hook removes from it.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sliding_menu_view);
        // Created before loadLaunchBanner, which adds its subscription here.
        subscriptions = new CompositeSubscription();

        loadLaunchBanner();

		leftDrawer = findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Tags and content ids are paired by position, so tab i shows container tabContentIds[i].
        // Both arrays are field initializers, so they are filled before onCreate runs even though
        // they are declared further down.
        int i = 0;
        for(String tag : tabTags)
        {
            tabHost.addTab(
                    tabHost.newTabSpec(tag).setIndicator(tag).setContent(
                            tabContentIds[i++]));
        }

        // Each fragment goes into the container one tab shows, so all five exist from the start
        // and switching tabs only changes which container is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frag_home_page, new HomeFragment());
        ft.add(R.id.frag_category_page, new CategoryFragment());
        ft.add(R.id.frag_find_page, new ArticleListFragment());
        ft.add(R.id.frag_shopping_car, new ShoppingCarFragment());
        ft.add(R.id.frag_user_profile, new ProfileFragment());
        ft.commit();

        tabHost.setCurrentTab(0);

        homeRadio = (RadioButton)findViewById(R.id.radio_home_page);
        categoryRadio = (RadioButton) findViewById(R.id.radio_category_page);
        findRadio = (RadioButton) findViewById(R.id.radio_find_page);
        shoppingCarRadio = (RadioButton) findViewById(R.id.radio_shopping_car);
        profileRadio = (RadioButton) findViewById(R.id.radio_user_profile);

        // One listener serves all five buttons and tells them apart by view id.
        RadioCheckListener radioListener = new RadioCheckListener();
        homeRadio.setOnCheckedChangeListener(radioListener);
        categoryRadio.setOnCheckedChangeListener(radioListener);
        findRadio.setOnCheckedChangeListener(radioListener);
        shoppingCarRadio.setOnCheckedChangeListener(radioListener);
        profileRadio.setOnCheckedChangeListener(radioListener);

        cartCountView = (TextView) findViewById(R.id.goods_pcs);

		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -2 is the fallback when the extra is missing; it differs from the -1 that
				// onDestroy stores as the shop id.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2);
				if (downloadId == MWApplication.getInstance().getShopId()) {
					DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
					DownloadManager.Query downloadQuery = new DownloadManager.Query();
					downloadQuery.setFilterById(downloadId);
					// The cursor holds at most the one row for this id; moveToFirst is false when
					// the download entry no longer exists.
					Cursor c = dm.query(downloadQuery);
					if (c.moveToFirst()) {
						int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						if (DownloadManager.STATUS_SUCCESSFUL == status) {
							// The local file name is turned into a file: URI for the install
							// intent.
							String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
							SlidingMenuFragmentActivity.this.installApk(Uri.parse("file://" + filePath));
						}
					}
				}
			}
		};

		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void installApk(Uri apkPath) {
		// The package-archive MIME type sends the intent to the system installer; NEW_TASK lets it
		// start as a separate task.
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(apkPath, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite also fires the banner request's doOnUnsubscribe hook.
        subscriptions.unsubscribe();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// Clears the shop id held by the application so it no longer matches a download id.
		MWApplication.getInstance().setShopId(-1);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

    /**
     * Shows the tab at index 0 to 4 and checks only the matching radio; any other index changes
     * nothing about the radios. Checking a radio calls back into this method through
     * RadioCheckListener. The second call finds that radio already checked, and setChecked fires
     * the listener only on a change, so the recursion stops there.
     */
    private void selectTab(int index)
    {
        tabHost.setCurrentTab(index);
        if(index==0)
        {
            homeRadio.setChecked(true);
            categoryRadio.setChecked(false);
            findRadio.setChecked(false);
            shoppingCarRadio.setChecked(false);
            profileRadio.setChecked(false);
        }
        else if(index==1)
        {
            homeRadio.setChecked(false);
            categoryRadio.setChecked(true);
            findRadio.setChecked(false);
            shoppingCarRadio.setChecked(false);
            profileRadio.setChecked(false);
        }
        else if(index == 2)
        {
            homeRadio.setChecked(false);
            categoryRadio.setChecked(false);
            findRadio.setChecked(true);
            shoppingCarRadio.setChecked(false);
            profileRadio.setChecked(false);
        }
        else if(index==3)
        {

            homeRadio.setChecked(false);
            categoryRadio.setChecked(false);
            findRadio.setChecked(false);
            shoppingCarRadio.setChecked(true);
            profileRadio.setChecked(false);
        }
        else if(index==4)
        {
            homeRadio.setChecked(false);
            categoryRadio.setChecked(false);
            findRadio.setChecked(false);
            shoppingCarRadio.setChecked(false);
            profileRadio.setChecked(true);
        }
    }

    public void closeDrawer()
    {
		drawerLayout.closeDrawers();
    }

    public void openDrawer()
    {
		drawerLayout.openDrawer(leftDrawer);
    }

	/**
	 * Clears the pending-exit flag when the delayed message sent on the first back press arrives
	 * two seconds later.
	 */
	private Handler exitHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			exitPending = false;
			return false;
		}
	});

	/**
	 * True between the first back press and the handler clearing it.
	 */
	boolean exitPending;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press is counted once although the key also sends
		// ACTION_UP.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(drawerLayout.isDrawerOpen(leftDrawer))
			{
				drawerLayout.closeDrawers();
				return true;
			}
			
			
			// A second back press within two seconds exits.
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(getApplicationContext(), "再次点击退出应用", Toast.LENGTH_SHORT).show();
				exitHandler.sendEmptyMessageDelayed(0, 2000);
				return true;
			}else {
				// On the second press the "ad" flag in the private "ad" preferences is set to
				// false. The event then falls through to the default back handling.
				SharedPreferences pref = SlidingMenuFragmentActivity.this.getSharedPreferences("ad", MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("ad", false);
				edit.apply();
				
			}
			
		}
		// Reached for other keys, for the back key's ACTION_UP, and for the confirming second
		// press.
		return super.dispatchKeyEvent(event);
	}

    private class RadioCheckListener implements CompoundButton.OnCheckedChangeListener
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Each branch requires isChecked, so the unchecks made inside selectTab trigger
            // nothing.
            if(buttonView.getId() == R.id.radio_home_page && isChecked)
            {
                selectTab(0);
            }
            else if(buttonView.getId() == R.id.radio_category_page && isChecked)
            {
                selectTab(1);
            }
            else if(buttonView.getId() == R.id.radio_find_page && isChecked)
            {
                selectTab(2);
            }
            else if(buttonView.getId() == R.id.radio_shopping_car && isChecked)
            {
                selectTab(3);
            }
            else if(buttonView.getId() == R.id.radio_user_profile && isChecked)
            {
                selectTab(4);
            }
        }
    }

    /**
     * The order here fixes each tab's index: HOMEPAGE is 0 and USER_PROFILE is 4. It must match
     * selectTab and the fragments added in onCreate.
     */
    private String[] tabTags = {"HOMEPAGE","CATEGORY","FIND","SHOPPING_CART","USER_PROFILE"};
    private int[] tabContentIds = {R.id.frag_home_page, R.id.frag_category_page,R.id.frag_find_page,R.id.frag_shopping_car,R.id.frag_user_profile};

    public void setCartCount(int count)
    {
        // The count is set as text even when the badge is then hidden. A count of 0 hides it, and
        // any other value, including a negative one, shows it. Visibility is set only when it
        // differs.
        cartCountView.setText(count + "");
		if (count == 0 && View.GONE != cartCountView.getVisibility()) {
			cartCountView.setVisibility(View.GONE);
		} else if (count != 0 && View.VISIBLE != cartCountView.getVisibility()) {
			cartCountView.setVisibility(View.VISIBLE);
		}
    }

    public void selectTabByTag(String tag)
    {
		// A null or empty tag, or one not in tabTags, leaves the current tab unchanged; for
		// example "FIND" matches index 2 and selects the third tab.
		if (!TextUtils.isEmpty(tag)) {
			for (int i = 0; i < tabTags.length; ++i) {
				if (tag.equals(tabTags[i])) {
					selectTab(i);
					break;
				}
			}
		}
    }

	/**
	 * Null when no banner request is running; the unsubscribe hook clears it.
	 */
	private Subscription bannerSubscription;

	private void loadLaunchBanner() {
		GoodsService goodsService = ApiClientFactory.createService(GoodsService.class);
		// The id of the banner already stored is sent, or an empty string when nothing is stored.
		BannerModel banner = DbQueries.queryAppConfig();

		Observable<GetGoodsLaunchBannerResEntity> observable = goodsService.getAppLaunchBanner(
				banner != null && !TextUtils.isEmpty(banner.bannerId) ? banner.bannerId : "");

		// Cancels an unfinished earlier request so only one banner request runs at a time.
		if (bannerSubscription!= null && !bannerSubscription.isUnsubscribed()) {
			bannerSubscription.unsubscribe();
		}

		// HttpResultFunc is applied to the response before the banner is taken out of it. The work
		// runs on the io scheduler and no observeOn follows, so onNext and the blocking download
		// in saveBanner also run off the main thread.
		bannerSubscription = observable.subscribeOn(Schedulers
				.io()).map(new HttpResultFunc()).map(new Func1<GetGoodsLaunchBannerResEntity, BannerEntity>() {
			@Override
			public BannerEntity call(GetGoodsLaunchBannerResEntity getGoodsLaunchBannerResEntity) {
				return getGoodsLaunchBannerResEntity.getBanner();
			}
		}).doOnUnsubscribe(new Action0() {
			@Override
			public void call() {
                // Keeps the composite from holding an ended subscription, and lets the null check
                // in a later call skip the unsubscribe.
                subscriptions.remove(bannerSubscription);
                bannerSubscription = null;
			}
		}).subscribe(new MWSubscriber<BannerEntity>() {
			@Override
			public void onNext(BannerEntity bannerEntity) {
				saveBanner(bannerEntity);
			}

			@Override
			public void onError(Throwable e) {
				// After the base handling, every stored BannerModel row is deleted, so a failed
				// request leaves no launch banner.
				super.onError(e);
				// delete banner.
				new Delete().from(BannerModel.class).execute();
			}

			private void saveBanner(final BannerEntity entity) {
				// load banner.
				try {
					// get() blocks until Glide has the image file. Integer.MIN_VALUE for both
					// sizes is Glide's original-size value, so the image is fetched as is. The
					// banner row is saved only when that file exists.
					final File bannerFile = Glide.with(SlidingMenuFragmentActivity.this)
							.load(entity.getPic()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
							.get();
					if (bannerFile.exists()) {
						// The transaction is marked successful only after save() returns, so an
						// exception rolls it back, and endTransaction always closes it.
						ActiveAndroid.beginTransaction();
						try {
							BannerModel banner = new BannerModel();
							banner.bannerId = entity.getBanner_id();
							banner.pic = entity.getPic();
							banner.type = entity.getType();
							banner.url = entity.getUrl();
							banner.save();

							ActiveAndroid.setTransactionSuccessful();
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							ActiveAndroid.endTransaction();
						}

					}
				} catch (ExecutionException e) {
					// A failed or interrupted download is only logged, and no banner row is saved.
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

        subscriptions.add(bannerSubscription);
	}
}
