/*
 * Shows the slogan splash page for one second, then opens WelcomePageActivity, checking again each
 * second while there is no network. When a user is logged in, onCreate also fetches that user's
 * info in the background. Success passes it to the application's login, and failure deletes all
 * stored UserLoginInfoModel rows. onDestroy cancels both the timer and the request.
 */
package com.brivavo.buyinhand.activity;

import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.MWApplication;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.functions.Func1;

public class SloganPageActivity extends BaseTranslucentActivity {
	/**
	 * Holds the user-info request despite its name; it stays null when no user is logged in.
	 */
	private Subscription bannerSubscription;

	CountDownTimer splashTimer;

	void enterWelcomePage()
	{
		// Without a network a toast is shown and a new one-second timer is started, so the check
		// repeats every second until a network appears.
		if(!ViewUtil.isNetworkAvailable(this))
		{
			ErrorToast.showAtBottom(this,"没有连接网络");
			startSplashTimer();
			return;
		}

		Intent willEnter = new Intent(SloganPageActivity.this,WelcomePageActivity.class);
		startActivity(willEnter);
		// Finishing removes the splash from the back stack, so back from the welcome page does not
		// return here.
		finish();
	}

	private void startSplashTimer()
	{
		// Total time and interval are both 1000 ms, so the timer simply waits one second; onTick
		// does nothing.
		splashTimer = new CountDownTimer(1000,1000) {
			@Override
			public void onTick(long millisUntilFinished) {


			}

			@Override
			public void onFinish() {
				enterWelcomePage();
			}
		};
		splashTimer.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slogan_page);
		MWApplication app = MWApplication.getInstance();
		if (app.hasLogin()) {
			bannerSubscription = ApiClientFactory.createService(UserService.class).getInfo()
					.subscribeOn(Schedulers.io()).map(new HttpResultFunc())
					.map(new Func1<UserGetInfoResEntity, UserInfoEntity>() {
								@Override
								public UserInfoEntity call(UserGetInfoResEntity entity) {
									return entity.getUser();
								}
							}
					).subscribe(new MWSubscriber<UserInfoEntity>() {
						@Override
						public void onNext(UserInfoEntity userInfoEntity) {
							saveUser(userInfoEntity);
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							// delete user.
							new Delete().from(UserLoginInfoModel.class).execute();
						}

						private void saveUser(UserInfoEntity entity) {
							MWApplication app = MWApplication.getInstance();
							app.login(entity);
						}
					});

		}
		// The timer starts whether or not the user request is sent, so the splash never waits for
		// that request.
		startSplashTimer();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request may still be running when the page closes; unsubscribing stops its
		// callbacks.
		if (bannerSubscription != null && !bannerSubscription.isUnsubscribed()) {
			bannerSubscription.unsubscribe();
		}
		if(splashTimer!=null) {
			// Cancelling stops a pending onFinish from opening the welcome page after this
			// activity is destroyed.
			splashTimer.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	}
}
