/*
 * Lets a signed-in user view and edit account details. Avatar, nickname, gender and birthday are
 * edited here and sent to the server through UserService, while the phone, email, password and
 * social rows open other activities. Each edit follows one path: a click in onClick opens a
 * dialog, picker or image chooser, and its confirm handler builds the new value. An RxJava call
 * then runs on the io scheduler and delivers on the main thread, and on success the label, the
 * cached user info held by application and a refresh broadcast are updated together. The avatar
 * flow chains a permission check, the gallery or camera, a crop, a save to avatarPath and an
 * upload.
 */
package com.brivavo.buyinhand.activity;

import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.ChangeUserAvatarEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.infrastructure.RegisterJPush;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;

public class AccountServiceActivity extends HeaderBaseActivity implements View.OnClickListener {
    /**
     * Kept so click handlers in this class and its inner listener can dismiss them; each is
     * replaced every time its dialog is shown again.
     */
    private Dialog genderDialog, birthdayDialog, nicknameDialog;
    private Button exitButton;
    private ImageView avatarView;
    private LinearLayout phoneLayout, emailLayout;
    private TextView nicknameView, genderView, birthdayView, phoneView, emailView;
    /**
     * Reassigned each time a picker opens, so listeners and onClick read the wheels of the dialog
     * most recently shown.
     */
    private WheelView yearWheel, monthWheel, dayWheel, genderWheel;
    /**
     * Created on the first showBirthdayPicker call and reused by later birthday dialogs.
     */
    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * Value lists filled once by showBirthdayPicker; the four day lists hold 1..28, 1..29, 1..30
     * and 1..31, and refreshDayWheel swaps them into dayAdapter.
     */
    private List<Integer> years, months, days28, daysLeap, days30, days31;
    private UserInfoEntity userInfo;
    /**
     * Each request kind keeps one live subscription: its method unsubscribes the previous one
     * before assigning a new chain.
     */
    private Subscription updateInfoSubscription, nicknameSubscription, logoutSubscription,
            avatarSubscription;
    /**
     * The order matters: pickAvatarImage treats index 0 as the gallery and index 1 as the camera.
     */
    final CharSequence[] avatarChoices = { "手机相册", "相机拍摄" };
    /**
     * Holds both the camera capture and the compressed crop result; uploadAvatar sends whatever
     * file is here.
     */
    private String avatarPath = StoragePaths.CACHE_DIR + "avatar.jpg";
    /**
     * True while the user drags the wheel; onChanged then skips work, and onScrollingFinished does
     * it once with the final value.
     */
    private boolean isYearScrolling = false;
    private boolean isMonthScrolling = false;

    /**
     * Sends the given fields to the server. The keys birthday, sex and nickname are also applied
     * to the labels and the cached user info on success, while other keys are only sent. The
     * loading dialog is shown through doOnSubscribe and closed in doOnUnsubscribe, so it goes away
     * when the chain ends or is cancelled.
     */
    private void updateUserInfo(final Map<String, String> map) {
        final LoadingDialog dialog = new LoadingDialog(this);

        UserService service = ApiClientFactory.createService(UserService.class);
        // Cancelling the earlier request also runs its doOnUnsubscribe, which closes its dialog
        // and removes it from subscriptions.
        if (updateInfoSubscription != null && !updateInfoSubscription.isUnsubscribed()) {
            updateInfoSubscription.unsubscribe();
        }

        // HttpResultFunc is applied after observeOn, so its mapping runs on the main thread.
        updateInfoSubscription = service.changeUserInfo(map)
                .subscribeOn(Schedulers.io()) // 在后台线程中执行请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中显示加载界面
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .map(new HttpResultFunc<NoOutputEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The isShowing check avoids dismissing a dialog that was never shown or
                        // was already closed by a cancel.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Drops the ended request from the activity's shared subscriptions.
                        subscriptions.remove(updateInfoSubscription);
                        updateInfoSubscription.unsubscribe();
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        // Only the keys that were sent are applied. Any sex value other than "1"
                        // displays as 女; for example {"sex":"2"} sets the label to 女 and stores
                        // "2".
                        for (String k : map.keySet()) {
                            if ("birthday".equals(k)) {
                                birthdayView.setText(map.get(k));
                                application.getUserInfo().setBirthday(map.get(k));
                            } else if ("sex".equals(k)){
                                genderView.setText(map.get(k).equals("1") ? "男" : "女");
                                application.getUserInfo().setSex(map.get(k));
                            } else if ("nickname".equals(k)) {
                                nicknameView.setText(map.get(k));
                                application.getUserInfo().setNickname(map.get(k));
                            }
                        }

                        // Sent once per successful call, after every key has been applied, so
                        // listeners reload complete data.
                        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
                    }
                });

        subscriptions.add(updateInfoSubscription);

        // 为加载界面添加取消加载的功能
        dialog.setOnCancelListener(new DialogCancelListener(updateInfoSubscription));
    }

    /**
     * Same flow as updateUserInfo, but through the nickname endpoint. The nickname is sent exactly
     * as typed, empty text included.
     */
    private void updateNickname(final String nickname) {
        final LoadingDialog dialog = new LoadingDialog(this);

        UserService service = ApiClientFactory.createService(UserService.class);
        if (nicknameSubscription != null && !nicknameSubscription.isUnsubscribed()) {
            nicknameSubscription.unsubscribe();
        }

        nicknameSubscription = service.changeUserNickName(nickname)
                .subscribeOn(Schedulers.io()) // 在后台线程中执行请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中显示加载界面
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .map(new HttpResultFunc<NoOutputEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        subscriptions.remove(nicknameSubscription);
                        // Clearing the field marks that no nickname request is running.
                        nicknameSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        // As in updateUserInfo, the cached user info is updated and other screens
                        // are told to reload.
                        nicknameView.setText(nickname);
                        application.getUserInfo().setNickname(nickname);
                        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
                    }
                });

        subscriptions.add(nicknameSubscription);

        // 为加载界面添加取消加载的功能
        dialog.setOnCancelListener(new DialogCancelListener(nicknameSubscription));
    }

    /**
     * Reads the cropped bitmap from the "data" extra that cropImage asked for, writes it as JPEG
     * at quality 80 over avatarPath, then uploads it. Nothing is uploaded when the extras or the
     * bitmap are missing, or when writing fails, in which case the IOException is only printed.
     */
    private void saveCroppedAvatar(Intent picData) {
        Bundle extras = picData.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {

                try {
                    File fin = new File(avatarPath);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fin));
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    // The stream is flushed and closed before uploadAvatar so the request body
                    // reads the whole file.
                    bos.flush();
                    bos.close();

                    uploadAvatar();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the value lists on first use, resets the wheels to January and 31 days, and shows the
     * picker. Its confirm and cancel buttons are routed to this activity's onClick.
     */
    private void showBirthdayPicker() {
        if (yearAdapter == null) {
            yearAdapter = new DateWheelAdapter(this, 0);

            // With current year Y, year is Y+1, and the loop below adds Y-99 through Y, which is
            // 100 entries.
            int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

            years = new ArrayList<>();
            for (int i = year - 100; i < year; ++i) {
                years.add(i);
            }
        }

        if (monthAdapter == null) {
            monthAdapter = new DateWheelAdapter(this, 1);

            months = new ArrayList<>();
            for (int i = 1; i < 13; ++i) {
                months.add(i);
            }
        }

        if (dayAdapter == null) {
            dayAdapter = new DateWheelAdapter(this, 2);

            days28 = new ArrayList<>();
            daysLeap = new ArrayList<>();
            days30 = new ArrayList<>();
            days31 = new ArrayList<>();

            // After the loop i is 29. The steps below add 29 to the leap, 30-day and 31-day lists,
            // 30 to the 30-day and 31-day lists, and 31 only to the 31-day list.
            int i = 1;
            for (; i < 29; ++i) {
                days28.add(i);
                daysLeap.add(i);
                days30.add(i);
                days31.add(i);
            }
            daysLeap.add(i);
            days30.add(i);
            days31.add(i++);
            days30.add(i);
            days31.add(i++);
            days31.add(i);
        }

        // replaceItems copies the list into the adapter, so later replacements never change days31
        // or the other source lists.
        yearAdapter.replaceItems(years);
        monthAdapter.replaceItems(months);
        // Starts with 31 days to match January, which monthWheel selects below.
        dayAdapter.replaceItems(days31);

        View view = LayoutInflater.from(this).inflate(R.layout.dlg_birthday, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        // With 100 years this is index 75, so the wheel opens on the current year minus 24.
        yearWheel.setCurrentItem(yearAdapter.getItemsCount() - 25);
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // During a drag, the refresh is left to onScrollingFinished.
                if (isYearScrolling) {
                    return;
                }

                // 二月的天数随年份是否为闰年而变化
                Integer month = monthAdapter.getItem(monthWheel.getCurrentItem());
                // Only February depends on the year. The unboxing assumes monthWheel's index lies
                // within the 12 months.
                if (month == 2) {
                    refreshDayWheel();
                }
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isYearScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isYearScrolling = false;

                Integer month = monthAdapter.getItem(monthWheel.getCurrentItem());
                if (month == 2) {
                    refreshDayWheel();
                }
            }
        });

        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setVisibleItems(5);
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Any month change can alter the day count, so the days are refreshed unless a
                // drag is still in progress.
                if (!isMonthScrolling) {
                    refreshDayWheel();
                }
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isMonthScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isMonthScrolling = false;

                // Refreshes once on release, even if the month ends where it began.
                refreshDayWheel();
            }
        });
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);

        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);

        // Kept in birthdayDialog so onClick can dismiss it on confirm or cancel.
        birthdayDialog = DialogUtil.showBottomDialog(activity, view);
    }

    /**
     * Builds a new two-entry adapter each time. Position 0 is 男 and position 1 is 女, matching the
     * sex codes 1 and 2 that GenderDialogClickListener sends.
     */
    private void showGenderPicker() {
        GenderWheelAdapter adapter = new GenderWheelAdapter(this);

        List<String> items = new ArrayList<>();
        items.add("男");
        items.add("女");
        adapter.addItems(items);

        // A separate listener is used because this dialog's buttons share the cancel and confirm
        // ids with the birthday dialog, which the activity's onClick treats as birthday buttons.
        GenderDialogClickListener listener = new GenderDialogClickListener();

        View view = LayoutInflater.from(this).inflate(R.layout.dlg_gender, null);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        view.findViewById(R.id.confirm).setOnClickListener(listener);

        genderWheel = (WheelView) view.findViewById(R.id.gender);
        genderWheel.setVisibleItems(5);
        genderWheel.setViewAdapter(adapter);

        genderDialog = DialogUtil.showBottomDialog(activity, view);
    }

    /**
     * Makes sure the cache folder exists before offering sources, since the camera writes its
     * photo there. If the folder cannot be created, an error toast is shown and nothing is
     * launched.
     */
    private void pickAvatarImage() {
        File folder = new File(StoragePaths.CACHE_DIR);
        if (!folder.exists() && !folder.mkdirs()) {
            ErrorToast.showAtBottom(activity, getString(R.string.storage_error));
        } else {
            ViewUtil.showArrayDialog(this, "头像来自...",
                    avatarChoices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    // Request code 9: onActivityResult crops the Uri the gallery
                                    // returns.
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    startActivityForResult(intent, 9);
                                    break;
                                }
                                case 1: {
                                    // Request code 8: the camera writes to CACHE_DIR/avatar.jpg,
                                    // and onActivityResult then crops the file at avatarPath.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                                            new File(StoragePaths.CACHE_DIR, "avatar.jpg")));
                                    startActivityForResult(intent, 8);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * No loading dialog is used here. On success the push registration call runs, the cached user
     * info is cleared, the stored login record is deleted and the app restarts. On failure onNext
     * never runs, so nothing is cleared.
     */
    private void logout() {
        UserService service = ApiClientFactory.createService(UserService.class);
        if (logoutSubscription != null && !logoutSubscription.isUnsubscribed()) {
            logoutSubscription.unsubscribe();
        }

        logoutSubscription = service.logout()
                .subscribeOn(Schedulers.io()) // 在后台线程中执行请求
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(logoutSubscription);
                        logoutSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        RegisterJPush.onRegister(AccountServiceActivity.this, "M0", "-1");

                        application.clearUserInfo();

                        // Runs through ActiveAndroid before restartApp, so the deletion is done
                        // before the relaunch.
                        new Delete().from(UserLoginInfoModel.class).executeSingle();

                        // 重启app
                        restartApp();
                    }
                });

        subscriptions.add(logoutSubscription);
    }

    /**
     * Requires userInfo, which initData sets first. The gender label shows the stored sex value as
     * it is.
     */
    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        genderView = (TextView) findViewById(R.id.gender);
        birthdayView = (TextView) findViewById(R.id.birthday);
        phoneView = (TextView) findViewById(R.id.phone);
        emailView = (TextView) findViewById(R.id.email);

        nicknameView.setText(userInfo.getNickname());
        genderView.setText(userInfo.getSex());
        birthdayView.setText(userInfo.getBirthday());
        phoneView.setText(userInfo.getMobile_phone());
        emailView.setText(userInfo.getEmail());
    }

    /**
     * Any open nickname dialog is closed first so only one exists. Confirm sends the typed text
     * unchanged and closes the dialog without waiting for the request.
     */
    private void showNicknameDialog() {
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
        }

        View dialogContent = LayoutInflater.from(this).inflate(R.layout.modify_nickname_dialog, null);
        final TextView cancelView = (TextView) dialogContent.findViewById(R.id.cancel);
        TextView confirmView = (TextView) dialogContent.findViewById(R.id.confirm);
        final EditText modifyInput = (EditText) dialogContent.findViewById(R.id.modify_content);

        // 取消和确定按钮的监听
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nicknameDialog is read at click time, after showWideDialog below has assigned
                // it.
                nicknameDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateNickname(modifyInput.getText().toString());
                nicknameDialog.dismiss();
            }
        });

        nicknameDialog = ViewUtil.showWideDialog(this, dialogContent);
    }

    /**
     * Request code 1 is matched in onRequestPermissionsResult, which opens the image chooser when
     * the permission is granted.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(AccountServiceActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Entry point of the avatar flow. If the storage permission is already granted it goes
     * straight to pickAvatarImage; otherwise it requests the permission, first showing an
     * explanation dialog when the system says one is due.
     */
    private void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(AccountServiceActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(AccountServiceActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; after the user confirms,
                // the permission is requested again.

                PermissionDialog dialog = new PermissionDialog();
                dialog.setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onConfirm() {
                        requestStoragePermission();
                    }
                });

                Bundle dialogBundle = new Bundle();
                // The explanation text travels in the dialog's arguments under intent_key1, and
                // the permission is requested only after the user confirms.
                dialogBundle.putString("intent_key1", getString(R.string.storage_permission));
                dialog.setArguments(dialogBundle);
                dialog.show(getFragmentManager(), "PermissionDialog");
            } else {
                // No explanation needed, we can request the permission.

                requestStoragePermission();
            }
        } else {
            pickAvatarImage();
        }
    }

    /**
     * Relaunches the package's launch activity with FLAG_ACTIVITY_CLEAR_TASK, so the existing
     * task, including this screen, is cleared.
     */
    void restartApp() {
        Intent newApp = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        newApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newApp);
    }

    /**
     * Swaps in the day list for the selected month and year, keeping the selected day index when
     * it still fits and moving to the last day otherwise. Months 1, 3, 5, 7, 8, 10 and 12 get 31
     * days, and the index is left alone there because every shorter list fits inside 31.
     */
    private void refreshDayWheel() {
        Integer month = monthAdapter.getItem(monthWheel.getCurrentItem());
        // 1-7月中的单数月与8-12月中的双数月有31天
        if (month <= 7 ? month % 2 == 1 : month % 2 == 0) {
            dayAdapter.replaceItems(days31);
        } else {
            Integer year = yearAdapter.getItem(yearWheel.getCurrentItem());
            // This is the selected index, not a count.
            int itemCount = dayWheel.getCurrentItem();
            // Leap rule: divisible by 4 but not by 100, or divisible by 400. A year divisible by
            // 100 but not by 400 therefore gets 28 days.
            if (month == 2 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
                if (daysLeap.size() <= itemCount) {
                    itemCount = daysLeap.size() - 1;
                }
                dayAdapter.replaceItems(daysLeap);
            } else if (month == 2) {
                // Example: with day 31 selected (index 30), switching to a non-leap February
                // clamps the index to 27, which shows day 28.
                if (days28.size() <= itemCount) {
                    itemCount = days28.size() - 1;
                }
                dayAdapter.replaceItems(days28);
            } else {
                if (days30.size() <= itemCount) {
                    itemCount = days30.size() - 1;
                }
                dayAdapter.replaceItems(days30);
            }

            // Set after the adapter swap so the wheel lands on a valid index for the new list.
            dayWheel.setCurrentItem(itemCount);
        }
    }

    /**
     * Uploads the file at avatarPath as an image/jpg body. On success the returned relative URL
     * replaces the cached avatar_url, and userInfo is read again so loadAvatar uses it. Other
     * screens are then told to refresh. No loading dialog is shown.
     */
    private void uploadAvatar() {
        UserService service = ApiClientFactory.createService(UserService.class);

        File avatarFile = new File(avatarPath);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), avatarFile);

        if (avatarSubscription != null && !avatarSubscription.isUnsubscribed()) {
            avatarSubscription.unsubscribe();
        }

        avatarSubscription = service.changeUserAvatar(body)
                .subscribeOn(Schedulers.io()) // 在后台线程中执行请求
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<ChangeUserAvatarEntity>())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(avatarSubscription);
                        avatarSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<ChangeUserAvatarEntity>() {
                    @Override
                    public void onNext(ChangeUserAvatarEntity entity) {
                        // The response carries the new avatar path; it is stored before loadAvatar
                        // builds the full URL from it.
                        application.getUserInfo().setAvatar_url(entity.getAvatar_url());
                        userInfo = application.getUserInfo();
                        loadAvatar();
                        SuccessToast.showAtBottom(AccountServiceActivity.this, "头像更新成功！");

                        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
                    }
                });

        subscriptions.add(avatarSubscription);
    }

    /**
     * Loads the avatar as a bitmap and draws it as a circular, anti-aliased drawable rather than
     * setting the plain bitmap.
     */
    private void loadAvatar() {
        if (userInfo != null) {
            // The stored avatar URL is relative and is appended to the shop server. Nothing is
            // loaded while userInfo is null.
            String url = ApiClientFactory.getBaseUrl() + userInfo.getAvatar_url();
            Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(avatarView) {
                        @Override
                        protected void setResource(Bitmap b) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), b);
                            circularBitmapDrawable.setCornerRadius(25);
                            circularBitmapDrawable.setCircular(true);
                            circularBitmapDrawable.setAntiAlias(true);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Asks a crop activity for a 1:1, 150x150 result returned in the Intent. The result arrives as
     * request code 10 and goes to saveCroppedAvatar.
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", true);

        // 裁剪框的比例，1：1
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        // 裁剪后输出图片的尺寸大小
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);

        // return-data asks the crop activity to put the bitmap in the "data" extra, which
        // saveCroppedAvatar reads.
        cropIntent.putExtra("return-data", true);

        startActivityForResult(cropIntent, 10);
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before the base check, so it is in place whatever super returns.
        // initData runs only when super returns true.
        setContentView(R.layout.account_service_view);

        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initData();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();

        titleView.setText(getResources().getString(R.string.account_manage));
    }

    protected void initData() {
        // Precondition: the starting Intent carries a UserInfoEntity under intent_key1. With no
        // extras, getExtras returns null and this line throws.
        userInfo = (UserInfoEntity) getIntent().getExtras().getSerializable("intent_key1");

        findViewById(R.id.avatar_layout).setOnClickListener(this);
        LinearLayout modifyPasswordLayout = (LinearLayout) findViewById(R.id.modify_password_layout);
        ViewUtil.requireViewId(modifyPasswordLayout);
        modifyPasswordLayout.setOnClickListener(this);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        emailLayout = (LinearLayout) findViewById(R.id.email_layout);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.gender_layout).setOnClickListener(this);
        findViewById(R.id.social_layout).setOnClickListener(this);

        exitButton = (Button) findViewById(R.id.exit);
        exitButton.setOnClickListener(this);

        // bindViews and loadAvatar both need userInfo, which is set at the top of this method.
        bindViews();

        loadAvatar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 comes from the camera: only a cancelled capture is ignored, and the photo
        // is read back from avatarPath. For codes 9 and 10 only a null data is skipped.
        if (requestCode == 8 && resultCode != RESULT_CANCELED) { // 照相获取图片
            File temp = new File(avatarPath);
            cropImage(Uri.fromFile(temp));
        } else if (requestCode == 9) { // 选择系统图片获取头像
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == 10) { // 裁剪图片
            if (data != null) {
                saveCroppedAvatar(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm and cancel ids here belong to the birthday dialog; the gender and nickname
        // dialogs attach their own listeners.
        switch (v.getId()) {
            case R.id.avatar_layout:
                ensureStoragePermission();
                break;
            case R.id.nickname_layout:
                showNicknameDialog();
                break;
            case R.id.gender_layout:
                showGenderPicker();
                break;
            case R.id.birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.phone_layout: {
                String phone = userInfo.getMobile_phone();
                // The null check comes first so the length test cannot throw. Any value that is
                // not exactly 11 characters, empty included, opens the bind screen.
                if (phone == null || phone.equals("") || phone.length() != 11) {
                    startActivity(new Intent(activity, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(AccountServiceActivity.this,
                            NoticeRebindPhoneActivity.class));
                }
                break;
            }
            case R.id.email_layout: {
                String email = userInfo.getEmail();
                // A null or empty email opens the bind screen; any other value opens the rebind
                // notice.
                if (email == null || email.equals("")) {
                    startActivity(new Intent(activity, BindEmailActivity.class));
                } else {
                    startActivity(new Intent(AccountServiceActivity.this,
                            NoticeRebindEmailActivity.class));
                }
                break;
            }
            case R.id.modify_password_layout:
                startActivity(new Intent(activity, ModifyPasswordActivity.class));
                break;
            case R.id.social_layout:
                startActivity(new Intent(AccountServiceActivity.this, SocialAccountActivity.class));
                break;
            case R.id.exit:
                logout();
                break;
            case R.id.confirm:
                // Guards against an index past the end of an adapter, where getItem returns null.
                if (yearAdapter.getItem(yearWheel.getCurrentItem()) != null &&
                        monthAdapter.getItem(monthWheel.getCurrentItem()) != null &&
                        dayAdapter.getItem(dayWheel.getCurrentItem()) != null) {
                    // Parts are joined without padding; for example, year Y, month 3 and day 7
                    // become "Y-3-7".
                    String birthday = yearAdapter.getItem(yearWheel.getCurrentItem())
                            + "-" + monthAdapter.getItem(monthWheel.getCurrentItem())
                            + "-" + dayAdapter.getItem(dayWheel.getCurrentItem());

                    Map<String, String> map = new HashMap<>();
                    map.put("birthday", birthday);

                    updateUserInfo(map);
                    // The dialog closes at once; the label changes only when the server call
                    // succeeds.
                    birthdayDialog.dismiss();
                } else {
                    ErrorToast.showAtBottom(this, "生日格式不正确");
                }
                break;
            case R.id.cancel:
                birthdayDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The EMAIL and PHONE extras update only their labels, and only when they are non-empty.
        // userInfo keeps the values that onClick reads.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String email = bundle.getString("EMAIL", "");
            if (!TextUtils.isEmpty(email)) {
                emailView.setText(email);
            }

            String phone = bundle.getString("PHONE", "");
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the storage request. An empty result array means the request was cancelled
            // and is handled as a denial.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    pickAvatarImage();
                } else {
                    // permission denied
                    ErrorToast.showAtBottom(activity, "获取权限失败");
                }
            }
        }
    }

    /**
     * Wheel text adapter over its own Integer list. unitType 0 appends 年 to each number, 1 appends
     * 月, and any other value appends 日.
     */
    class DateWheelAdapter extends AbstractWheelTextAdapter {
        private List<Integer> items;
        private int unitType;

        public DateWheelAdapter(Context context, int unitType) {
            super(context, R.layout.region_item, 0);

            setItemTextResource(R.id.region_name);

            items = new ArrayList<>();
            this.unitType = unitType;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        /**
         * Returns null for an index at or past the end instead of throwing; a negative index still
         * reaches List.get.
         */
        public Integer getItem(int index) {
            if (index >= items.size()) {
                return null;
            }

            return items.get(index);
        }

        /**
         * Copies the given items; a null or empty list adds nothing. The wheel is notified either
         * way.
         */
        public void addItems(List<Integer> itemList) {
            if (itemList != null && itemList.size() > 0) {
                items.addAll(itemList);
            }

            notifyDataChangedEvent();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return unitType == 0 ? String.valueOf(items.get(index)) + "年"
                    : (unitType == 1 ? String.valueOf(items.get(index)) + "月"
                    : String.valueOf(items.get(index)) + "日");
        }

        /**
         * Because the list is cleared first, a null or empty argument leaves the adapter empty.
         */
        public void replaceItems(List<Integer> itemList) {
            items.clear();
            addItems(itemList);
        }
    }

    /**
     * String version of the same adapter; items are shown exactly as given.
     */
    class GenderWheelAdapter extends AbstractWheelTextAdapter {
        private List<String> items;

        public GenderWheelAdapter(Context context) {
            super(context, R.layout.region_item, 0);

            setItemTextResource(R.id.region_name);

            items = new ArrayList<>();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        public void addItems(List<String> itemList) {
            if (itemList != null && itemList.size() > 0) {
                items.addAll(itemList);
            }

            notifyDataChangedEvent();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

    /**
     * Handles only the gender dialog's own buttons. Confirm dismisses first, then sends sex 1 or 2
     * through updateUserInfo for wheel position 0 or 1; any other position sends nothing.
     */
    class GenderDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                genderDialog.dismiss();
            } else if (v.getId() == R.id.confirm) {
                genderDialog.dismiss();

                switch (genderWheel.getCurrentItem()) {
                    case 0:
                    case 1: {
                        Map<String, String> map = new HashMap<>();
                        // Position plus one: 0 becomes "1", shown as 男 on success, and 1 becomes
                        // "2", shown as 女.
                        map.put("sex", "" + (genderWheel.getCurrentItem() + 1));
                        updateUserInfo(map);
                        break;
                    }
                }
            }
        }
    }
}
