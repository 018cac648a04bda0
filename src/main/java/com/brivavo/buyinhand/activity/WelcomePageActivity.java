/*
 * Splash activity. On creation it asks the server for the current launch banner, and it
 * immediately shows any banner image already cached on disk for the banner row stored in the
 * database. Images are cached under CACHE_DIR as the MD5 of their URL plus ".jpg"; onCreate looks
 * up the cached banner's pic URL using that same naming. downloadBanner writes the image first and
 * then replaces the stored banner row, so the next launch can show it. Two timers and a pair of
 * view animations, driven by listener classes that call back into this activity, handle the fade
 * to the banner and the move onward. Umeng page and session tracking runs under the name
 * "welcome".
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.db.BannerModel;
import com.brivavo.buyinhand.entity.GetGoodsLaunchBannerResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Welcome page showing the cached launch banner.
 */
public class WelcomePageActivity extends Activity {
	ImageView startImage;
	ImageView endImage;

	private TextView skipButton;

	private Animation startAnimation = null;
	private Animation endAnimation = null;

	boolean hasStarted = true;
	boolean canSkip = true;

	/**
	 * Stores "first" = false in the "first" preferences file. commit() writes it synchronously
	 * before returning.
	 */
	final void markNotFirstLaunch() {
		SharedPreferences mySharedPreferences = getSharedPreferences("first",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("first", false);
		editor.commit();
	}

	/**
	 * Defaults to true when the key has never been written, so a fresh install counts as a first
	 * launch until markNotFirstLaunch runs.
	 */
	final boolean isFirstLaunch() {
		return getSharedPreferences("first", MODE_PRIVATE).getBoolean("first",
				true);
	}

	/**
	 * Fades the given view out. A null view does nothing, and any earlier start animation is
	 * cancelled before a new one is loaded.
	 */
	void playStartAnimation(final View view) {
		if (view != null) {
			if (startAnimation != null) {
				startAnimation.cancel();
			}
			startAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.welcome_start_hide);
			// fillAfter keeps the view in the animation's end state instead of snapping back when
			// the animation finishes.
			startAnimation.setFillAfter(true);

			startAnimation
					.setAnimationListener(new WelcomeFadeAnimationListener(
							this, view));

			view.startAnimation(startAnimation);
		}
	}

	/**
	 * Plays the show animation on the given view and makes it visible in the same step. Any
	 * earlier end animation is cancelled first, and a null view is ignored.
	 */
	void playEndAnimation(View view) {
		if (view != null) {
			if (endAnimation != null) {
				endAnimation.cancel();
			}
			endAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.welcome_end_show);

			endAnimation
					.setAnimationListener(new WelcomeAnimationEndListener(this,
							view));

			endAnimation.setFillAfter(true);

			view.startAnimation(endAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page-end and pause calls mirror the start and resume calls in onResume, so Umeng
		// records a matched visit for the "welcome" page.
		MobclickAgent.onPageEnd("welcome");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("welcome");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Drops the references to the decoded banner bitmaps so they can be reclaimed once the
		// splash is no longer visible.
		startImage.setImageBitmap(null);
		endImage.setImageBitmap(null);
	}

	/**
	 * Ensures the root and cache directories exist before any download writes into them. It then
	 * requests the launch banner, sending the cached banner ID when a banner row exists and an
	 * empty body otherwise. The cached row, or null, is passed to WelcomeBannerLoadCallback.
	 */
	private void loadLaunchBanner() {
		if (!new File(StoragePaths.ROOT_DIR).exists()) {
			new File(StoragePaths.ROOT_DIR).mkdirs();
		}

		if (!new File(StoragePaths.CACHE_DIR).exists()) {
			new File(StoragePaths.CACHE_DIR).mkdirs();
		}

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		BannerModel appConfig = DbQueries.queryAppConfig();
		if (appConfig != null) {
			params.add(new BasicNameValuePair("bannerID", appConfig.bannerId));
		}

		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Goods/getAppLaunchBanner");
		reqEntity.setReqBody(params);
		reqEntity.setResClass(GetGoodsLaunchBannerResEntity.class);

		new ApiCaller().execute(
				reqEntity,
				new WelcomeBannerLoadCallback(this, appConfig));
	}

	/**
	 * Downloads a URL into the cache file named by its MD5. If copying fails, the partial file is
	 * closed and deleted, and the rethrown exception is then absorbed by the outer catch. Nothing
	 * is reported to the caller.
	 */
	void downloadImage(final String location) {
		try {
			final URL url = new URL(location);
			final HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			com.brivavo.buyinhand.util.RequestSigner
					.addAuthHeaders(connection);
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(1000 * 30);
			connection.setInstanceFollowRedirects(true);
			final InputStream is = connection.getInputStream();
			final File file = new File(StoragePaths.CACHE_DIR
					+ Md5Utils.md5(location) + ".jpg");
			final OutputStream os = new FileOutputStream(file);
			try {
				copyStream(is, os);
			} catch (final RuntimeException ex) {
				os.close();
				file.delete();
				throw ex;
			}
			os.close();
		} catch (final Exception ex) {
			// empty
		}
	}

	/**
	 * Downloads the banner image just as downloadImage does. Only after the file is fully written
	 * does it replace every stored BannerModel row with the response's banner, so a failed
	 * download leaves the old row in place.
	 */
	void downloadBanner(final String location, final GetGoodsLaunchBannerResEntity response) {
		try {
			final URL url = new URL(location);
			final HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			com.brivavo.buyinhand.util.RequestSigner.addAuthHeaders(connection);
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(1000 * 30);
			connection.setInstanceFollowRedirects(true);
			final InputStream is = connection.getInputStream();
			final File file = new File(StoragePaths.CACHE_DIR
					+ Md5Utils.md5(location) + ".jpg");
			final OutputStream os = new FileOutputStream(file);

			try {
				copyStream(is, os);
			} catch (final RuntimeException ex) {
				os.close();
				file.delete();
				throw ex;
			}
			os.close();

			// The delete runs outside the transaction. If saving the new row then fails, the table
			// is left empty and the next launch sends no bannerID.
			new Delete().from(BannerModel.class).execute();

			ActiveAndroid.beginTransaction();
			try {
				BannerModel appConfig = new BannerModel();
				appConfig.bannerId = response.getBanner().getBanner_id();
				appConfig.pic = response.getBanner().getPic();
				appConfig.type = response.getBanner().getType();
				appConfig.url = response.getBanner().getUrl();
				appConfig.save();

				ActiveAndroid.setTransactionSuccessful();
			} catch (final Exception ex) {
				// ignored
			} finally {
				ActiveAndroid.endTransaction();
			}
		} catch (final Exception ex) {
			// ignored
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Any I/O error is rethrown as a
	 * RuntimeException, which is the type the download methods catch in order to delete a partial
	 * file.
	 */
	private void copyStream(final InputStream is, final OutputStream os) {
		final byte[] buffer = new byte[1024];

		try {
			while (true) {
				final int count = is.read(buffer, 0, buffer.length);
				if (count == -1) {
					return;
				}
				os.write(buffer, 0, count);
			}
		} catch (final Exception ex) {
			Log.e("", "CopyStream catch Exception...");
			throw new RuntimeException(ex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The banner request is sent before the layout is set; its result only affects the next
		// launch's cache, while this launch shows whatever was cached.
		loadLaunchBanner();

		setContentView(R.layout.welcome_page);

		MobclickAgent.setDebugMode(true);

		// This row is the one read before the new banner request completes, so the click listener
		// and the image refer to the previously cached banner.
		final BannerModel appConfig = DbQueries.queryAppConfig();

		skipButton = (TextView) findViewById(R.id.skip);
		skipButton.setOnClickListener(new WelcomeEnterClickListener(this));

		startImage = (ImageView) findViewById(R.id.image_start);
		endImage = (ImageView) findViewById(R.id.image_end);
		endImage.setOnClickListener(new WelcomeBannerClickListener(this, appConfig));

		// The image is shown only when a banner row exists and its file is on disk; otherwise
		// endImage keeps its layout default.
		if (appConfig != null
				&& new File(StoragePaths.CACHE_DIR
						+ Md5Utils.md5(appConfig.pic) + ".jpg").exists()) {
			endImage.setImageBitmap(BitmapFactory.decodeFile(StoragePaths.CACHE_DIR
					+ Md5Utils.md5(appConfig.pic) + ".jpg"));
		}

		WelcomeSplashTimer timer = new WelcomeSplashTimer(this, 2500, 1000);
		timer.start();
	}

	/**
	 * Fetches product details for a goods ID while a loading dialog is shown. The user ID is
	 * attached only when a logged-in user row exists.
	 */
	void loadProductInfo(String productID) {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goodsID", productID));

		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setUrl("/Goods/getProductInfo");
		if (DbQueries.queryUser() != null) {
			reqEntity.setUserID(DbQueries.queryUser().userId);
		}
		reqEntity.setReqBody(params);
		reqEntity.setResClass(GoodsGetProductInfoResEntity.class);
		new ApiCaller().execute(reqEntity, new WelcomeProductInfoCallback(this, loadingDialog));
	}

	final void startCountdown() {
		new WelcomeNavigateTimer(this, 1000, 1000).start();
	}
}
