/*
 * Runs the settings screen: each row's click is routed through onClick to feedback mail, in-app
 * web pages, an update check, cache clearing, the share screen or logout, and a shake toggle is
 * saved to preferences. The update path goes from the server check in onClick to onNext, which
 * installs an APK already in Downloads or opens showUpdateDialog. Confirming in that dialog goes
 * through checkStoragePermission to downloadUpdate, either at once or after
 * onRequestPermissionsResult. Network calls are RxJava subscriptions kept in fields and in the
 * shared subscriptions collection. onShareButtonClick requests a share bonus and then dispatches
 * to one platform sender.
 */
package com.brivavo.buyinhand.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.bonus.BonusService;
import com.brivavo.buyinhand.application.tool.ToolService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.AppVersion;
import com.brivavo.buyinhand.util.BitmapUtil;
import com.brivavo.buyinhand.util.PrefsUtil;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.AppUpdateEntity;
import com.brivavo.buyinhand.entity.AppVersionEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.RegisterJPush;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SettingsActivity extends HeaderBaseActivity implements View.OnClickListener, ShareAppDialogFragment
        .OnShareButtonListener {

    private TextView currentVersionView;
    private ShareListener shareListener;
    private IWXAPI wxApi;
    /**
     * Each of these handles is the single in-flight request of its kind. Starting a new one
     * unsubscribes the old one, and its doOnUnsubscribe clears the field and drops it from the
     * shared subscriptions collection.
     */
    private Subscription updateSubscription;
    private Subscription logoutSubscription;
    private Subscription bonusSubscription;
    /**
     * Opened as "configure" in shouldInit; its "version" int is the version number the user chose
     * to ignore, written by the update dialog's cancel button and read back in the update check's
     * onNext.
     */
    private SharedPreferences prefs;
    /**
     * Set by showUpdateDialog so that UpdateDialogListener can dismiss the same dialog whichever
     * button is pressed.
     */
    private Dialog updateDialog;
    private DownloadManager downloadManager;

    /**
     * Handles both buttons of the update dialog. Confirm starts the download path, and cancel can
     * record the offered version as ignored.
     */
    class UpdateDialogListener implements View.OnClickListener {

        private AppVersionEntity version;
        private CheckBox ignoreCheck;

        public UpdateDialogListener(AppVersionEntity version, CheckBox ignoreCheck) {
            this.version = version;
            this.ignoreCheck = ignoreCheck;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first so that it closes on both buttons, including when
            // confirm leads on to a permission prompt.
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.confirm:
                    // Kept in a field because the download may only start later, after the
                    // permission round trip ends in onRequestPermissionsResult.
                    pendingVersion = version;

                    checkStoragePermission();

                    break;
                case R.id.cancel:
                    // Remember the version the user chose to ignore
                    if (ignoreCheck.isChecked()) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Integer.valueOf throws NumberFormatException on a non-numeric version
                        // string. The stored int is what onNext compares against the next server
                        // version, so an ignored version stays silent until a different one is
                        // offered.
                        editor.putInt("version", Integer.valueOf(version.getVersion()));
                        editor.apply();
                    }
                    break;
            }
        }
    }

    /**
     * Version chosen in the update dialog, read by downloadUpdate; it must be set before
     * downloadUpdate runs, or getFile_url is called on null.
     */
    private AppVersionEntity pendingVersion;

    /**
     * Builds the update dialog from the server's version entry: display version, size, description
     * and an "ignore" checkbox, with one shared listener on both buttons.
     */
    private void showUpdateDialog(AppVersionEntity version) {
        View wrapper = LayoutInflater.from(this).inflate(R.layout.app_update_layout, null);
        TextView versionView = (TextView) wrapper.findViewById(R.id.version);
        versionView.setText(String.format(Locale.getDefault(), getString(R.string.update_version), version
                .getShow_version()));
        TextView sizeView = (TextView) wrapper.findViewById(R.id.version_size);
        int size = Integer.valueOf(version.getFile_size());
        // The size string is parsed as bytes and divided by 1,000,000 as a float, so "25000000"
        // gives 25.0. A non-numeric size throws before the dialog is shown.
        sizeView.setText(String.format(Locale.getDefault(), getString(R.string.update_size), size / 1000000f));
        TextView describeView = (TextView) wrapper.findViewById(R.id.update_describe);
        describeView.setText(version.getDescription());
        CheckBox ignoreCheck = (CheckBox) wrapper.findViewById(R.id.ignore_check);
        UpdateDialogListener listener = new UpdateDialogListener(version, ignoreCheck);
        wrapper.findViewById(R.id.confirm).setOnClickListener(listener);
        wrapper.findViewById(R.id.cancel).setOnClickListener(listener);
        updateDialog = ViewUtil.showWideDialog(this, wrapper);
    }

    /**
     * Launches the system installer only if the file is non-empty, exists, is a regular file and
     * passes isSignedAsThisApp. A false return makes the update check delete the file.
     */
    private boolean installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file != null && file.length() > 0 && file.exists() && file.isFile() && isSignedAsThisApp(file)) {
            intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd" +
                    ".android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Accepts an archive only when its package name equals this app's and its signer set equals
     * the installed app's. A null, unsigned or unparseable archive returns false.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // The comparison uses sets, so order is ignored. For example, {A} against {A} passes,
            // while {A} against {A, B} fails.
            return own != null && new HashSet<>(Arrays.asList(own))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes every file under path, descending into subdirectories, but leaves the directories
     * themselves in place. The nested call's result is ignored, and failed file deletes still end
     * in true.
     */
    private Boolean deleteRecursively(String path) {

        File[] files = new File(path).listFiles();
        File file;
        try {
            // listFiles returns null for a missing path or a non-directory. The resulting
            // NullPointerException is caught below, and false is returned.
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                if (file.isDirectory()) {
                    deleteRecursively(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Shows the size of StoragePaths.ROOT_DIR in megabytes in the tv_cache view. It is called at
     * start-up and again after each cache clear.
     */
    private void refreshCacheSize() {
        TextView textView = (TextView) findViewById(R.id.tv_cache);
        ViewUtil.requireViewId(textView);
        long originSize = ViewUtil.getFolderSize(new File(StoragePaths.ROOT_DIR));
        // The long division truncates before formatting, so 5,767,168 bytes becomes 5 and then
        // "5.0", and zero becomes ".0". DecimalFormat never yields an empty string here, so the
        // else branch always runs.
        String decimalFormat = new DecimalFormat("#.0").format(originSize / 1024 / 1024) + "";
        if ("".equalsIgnoreCase(decimalFormat)) {
            textView.setText("");
        } else {
            textView.setText(decimalFormat);
        }
    }

    /**
     * Runs the clearing off the UI thread, with a LoadingDialog shown from onPreExecute to
     * onPostExecute.
     */
    private void clearCache() {
        new AsyncTask<Void, Void, Boolean>() {

            private LoadingDialog loadingDialog;

            @Override
            protected Boolean doInBackground(Void... params) {
                // The folder is first renamed aside under a timestamp suffix. deleteRecursively
                // then runs on the original path, and its result decides whether the CleanDialog
                // appears.
                new File(StoragePaths.ROOT_DIR).renameTo(new File(StoragePaths.ROOT_DIR + System.currentTimeMillis()));
                return deleteRecursively(StoragePaths.ROOT_DIR);
            }

            @Override
            protected void onPreExecute() {
                loadingDialog = new LoadingDialog(SettingsActivity.this);
                loadingDialog.show();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The size label is refreshed whether or not the clearing reported success.
                if (success) {
                    CleanDialog cleanDialog = new CleanDialog();
                    cleanDialog.show(getFragmentManager(), "Clean Cache");
                }
                refreshCacheSize();
            }
        }.execute();
    }

    /**
     * Calls the server logout and, only on a successful result, wipes local login state and
     * restarts the app.
     */
    private void logout() {
        UserService service = ApiClientFactory.createService(UserService.class);
        if (logoutSubscription != null && !logoutSubscription.isUnsubscribed()) {
            logoutSubscription.unsubscribe();
        }
        // The request runs on the io scheduler and results arrive on the main thread.
        // HttpResultFunc turns the HTTP envelope into the NoOutputEntity payload.
        logoutSubscription = service.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(logoutSubscription);
                        logoutSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity data) {
                        // The local teardown runs in order: push registration is reset with "-1",
                        // application user info is cleared, the stored UserLoginInfoModel row is
                        // deleted, and then the app restarts.
                        RegisterJPush.onRegister(SettingsActivity.this, "", "-1");
                        application.clearUserInfo();
                        new Delete().from(UserLoginInfoModel.class).executeSingle();
                        restartApp();
                    }
                });
        subscriptions.add(logoutSubscription);
    }

    /**
     * ShareSDK callback target set on the QQ, QZone and Weibo platforms. Each outcome becomes a
     * bottom toast: success for completion, error for both failure and cancel.
     */
    class ShareListener implements PlatformActionListener {
        final SettingsActivity activity = SettingsActivity.this;

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Each callback posts its toast through runOnUiThread, so the toast is shown on the UI
            // thread whichever thread the SDK calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SuccessToast.showAtBottom(SettingsActivity.this, "");
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, final Throwable t) {
            t.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ErrorToast.showAtBottom(SettingsActivity.this, "");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ErrorToast.showAtBottom(SettingsActivity.this, "");
                }
            });
        }
    }

    private void showAppVersion() {
        String name = AppVersion.getVersionName();
        currentVersionView.setText(String.format("", name));
    }

    /**
     * Relaunches the package's launcher activity with CLEAR_TASK, so the existing activity stack
     * is dropped after logout.
     */
    private void restartApp() {
        PackageManager manager = getBaseContext().getPackageManager();
        String packageName = getBaseContext().getPackageName();
        Intent it = manager.getLaunchIntentForPackage(packageName);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    /**
     * Asks the server for the "shareAPP" bonus. onNext is empty, so success has no visible effect
     * and errors go to MWUISubscriber.
     */
    private void requestShareBonus() {
        BonusService service = ApiClientFactory.createService(BonusService.class);
        Observable<NoOutputEntity> share = service.getBonusByKey("shareAPP");

        if (bonusSubscription != null && !bonusSubscription.isUnsubscribed()) {
            bonusSubscription.unsubscribe();
        }

        bonusSubscription = share
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(bonusSubscription);
                        bonusSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {

                    @Override
                    public void onNext(NoOutputEntity data) {

                    }
                });
        subscriptions.add(bonusSubscription);
    }

    /**
     * Builds QQ share parameters from a fixed title and the share_to_wechat_content string, then
     * shares through ShareSDK's QQ platform.
     */
    private void shareToQq() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("发现创意 乐享生活");
        sp.setTitleUrl(""); // 标题的超链接
        sp.setText(getResources().getString(R.string.share_to_wechat_content));
        sp.setImageUrl("");
        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
        qq.share(sp);
        qq.setPlatformActionListener(shareListener);
    }

    /**
     * QZone share uses the WeChat title and content strings plus site fields; the listener is
     * attached before share() is called.
     */
    private void shareToQzone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(getResources().getString(R.string.share_to_wechat_title));
        sp.setTitleUrl("");
        sp.setText(getResources().getString(R.string.share_to_wechat_content));
        sp.setSite("");
        sp.setImageUrl("");
        sp.setSiteUrl("");
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(shareListener);
        qzone.share(sp);
    }

    /**
     * Weibo share sends only text and an image URL.
     */
    private void shareToWeibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(getResources().getString(R.string.share_to_sina_content) + "");
        sp.setImageUrl("");
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        weibo.setPlatformActionListener(shareListener);
        weibo.share(sp);
    }

    /**
     * Sends a webpage card to a WeChat chat. The thumbnail is the round_logo drawable compressed
     * by BitmapUtil, and checkArgs gates sendReq so invalid messages are not sent.
     */
    private void shareToWechat() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getResources().getString(R.string.share_to_wechat_title);
        msg.description = getResources().getString(R.string.share_to_wechat_content);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.round_logo);
        msg.thumbData = BitmapUtil.compressBitmap(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_app";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (req.checkArgs()) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Identical to shareToWechat except the scene, which targets the WeChat timeline instead of a
     * single chat.
     */
    private void shareToMoments() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getResources().getString(R.string.share_to_wechat_title);
        msg.description = getResources().getString(R.string.share_to_wechat_content);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.round_logo);
        msg.thumbData = BitmapUtil.compressBitmap(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_app";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (req.checkArgs()) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult matches to resume downloadUpdate.
     */
    private void requestStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] permissions = new String[]{permission};
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Starts the download at once if write access to external storage is granted. Otherwise it
     * requests the permission, showing PermissionDialog first when Android says a rationale is
     * due.
     */
    private void checkStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                requestStoragePermission();
            } else {
                // The dialog only explains; the permission is requested only if its confirm
                // callback fires.
                PermissionDialog dialog = new PermissionDialog();
                dialog.setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onConfirm() {
                        requestStoragePermission();
                    }
                });
                Bundle arguments = new Bundle();
                arguments.putString("intent_key1", getString(R.string.storage_permission));
                dialog.setArguments(arguments);
                dialog.show(getFragmentManager(), "PermissionDialog");
            }
            // Without the permission the method stops here, and the download resumes only from
            // onRequestPermissionsResult.
            return;
        }
        downloadUpdate();
    }

    /**
     * Queues pendingVersion's file URL with the system DownloadManager into the public Downloads
     * folder. A notification is shown during the download and after it completes.
     */
    private void downloadUpdate() {
        Uri uri = Uri.parse(pendingVersion.getFile_url());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle("");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The name comes from getFileName, the same derivation the update check uses to find an
        // existing download. That match is what lets a finished download be installed on the next
        // check.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                getFileName(pendingVersion.getFile_url()));
        long downloadId = downloadManager.enqueue(request);
        // The enqueue id returned by DownloadManager is handed to the application object.
        application.setShopId(downloadId);
    }

    @Override
    public void onShareButtonClick(int buttonId) {
        // The bonus request is sent before dispatch for every button, including ids that match no
        // case below.
        requestShareBonus();
        switch (buttonId) {
            case R.id.wechat:
                shareToWechat();
                break;
            case R.id.moments:
                shareToMoments();
                break;
            case R.id.weibo:
                shareToWeibo();
                break;
            case R.id.qq:
                shareToQq();
                break;
            case R.id.qzone:
                shareToQzone();
                break;
        }
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.settings_view);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        prefs = getSharedPreferences("configure", MODE_PRIVATE);
        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.system_settings));
    }

    protected void initViews() {
        // The WeChat API handle is created here, so both WeChat share methods depend on initViews
        // having run.
        wxApi = WXAPIFactory.createWXAPI(this, "");

        View rebackView = this.findViewById(R.id.settings_reback);
        ViewUtil.requireViewId(rebackView);
        rebackView.setOnClickListener(this);

        View commercialView = this.findViewById(R.id.settings_commercial);
        ViewUtil.requireViewId(commercialView);
        commercialView.setOnClickListener(this);

        View aboutView = this.findViewById(R.id.settings_service_item);
        ViewUtil.requireViewId(aboutView);
        aboutView.setOnClickListener(this);

        View disclaimerView = this.findViewById(R.id.settings_disclaimer);
        ViewUtil.requireViewId(disclaimerView);
        disclaimerView.setOnClickListener(this);

        View updateView = this.findViewById(R.id.settings_update);
        ViewUtil.requireViewId(updateView);
        updateView.setOnClickListener(this);

        View cache = this.findViewById(R.id.clearParent);
        ViewUtil.requireViewId(cache);
        cache.setOnClickListener(this);

        View share = this.findViewById(R.id.app_share);
        ViewUtil.requireViewId(share);
        share.setOnClickListener(this);

        View exit = this.findViewById(R.id.exit);
        ViewUtil.requireViewId(exit);
        exit.setOnClickListener(this);

        CheckBox shakeCheck = (CheckBox) this.findViewById(R.id.shake_check);
        ViewUtil.requireViewId(shakeCheck);
        // The checkbox starts from the saved "shake" boolean and writes it back on every toggle.
        boolean isShake = PrefsUtil.loadBoolean("shake", this);
        shakeCheck.setChecked(isShake);
        shakeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsUtil.saveBoolean(isChecked, "shake", SettingsActivity.this);
            }
        });

        currentVersionView = (TextView) this.findViewById(R.id.current_version);

        // Created before any share can start, because the platform share methods attach it.
        shareListener = new ShareListener();

        showAppVersion();
        refreshCacheSize();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exit:
                logout();
                break;
            case R.id.clearParent:
                clearCache();
                break;
            case R.id.settings_reback:
                // SENDTO with a mailto: URI opens only mail apps; recipient and subject are preset
                // as extras.
                Intent mail = new Intent(Intent.ACTION_SENDTO);
                mail.setData(Uri.parse("mailto:"));
                String[] email = {""};
                mail.putExtra(Intent.EXTRA_EMAIL, email);
                mail.putExtra(Intent.EXTRA_SUBJECT, "");
                // With no app able to handle the intent, startActivity throws, and a toast is
                // shown instead of crashing.
                try {
                    startActivity(mail);
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.showToast(activity, "没有找到相应邮件客户端");
                }
                break;
            case R.id.settings_commercial:
                String businessType = "business";
                // All three web rows open NormalWebViewActivity, which is told which page to show
                // by the "intent_key1" extra: "business", "about" or "disclaimer".
                Intent intent = new Intent(this, NormalWebViewActivity.class);
                intent.putExtra("intent_key1", businessType);
                startActivity(intent);
                break;
            case R.id.settings_service_item:
                intent = new Intent(this, NormalWebViewActivity.class);
                intent.putExtra("intent_key1", "about");
                startActivity(intent);
                break;
            case R.id.settings_disclaimer:
                intent = new Intent(this, NormalWebViewActivity.class);
                intent.putExtra("intent_key1", "disclaimer");
                startActivity(intent);
                break;
            case R.id.settings_update:
                // A second tap cancels the check still in flight before a new one starts.
                if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
                    updateSubscription.unsubscribe();
                }
                final LoadingDialog dialog = new LoadingDialog(this);
                // Sends the installed version code to the server's update check and receives an
                // AppUpdateEntity.
                updateSubscription = ApiClientFactory.createService(ToolService.class)
                        .checkUpdate(AppVersion.getVersionCode())
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResultFunc<AppUpdateEntity>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DialogSubscribeAction(dialog))
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                subscriptions.remove(updateSubscription);
                                updateSubscription = null;
                            }
                        })
                        .subscribe(new MWUISubscriber<AppUpdateEntity>() {
                            @Override
                            public void onNext(AppUpdateEntity data) {
                                // The ignored version defaults to -1 when none was saved. A
                                // missing version entry or empty version string is reported as
                                // already up to date.
                                int updateVersion = prefs.getInt("version", -1);
                                AppVersionEntity version = data.getVersion();
                                if (version == null || TextUtils.isEmpty(version.getVersion())) {
                                    SuccessToast.showAtBottom(SettingsActivity.this, "当前已是最新版本");
                                    return;
                                }
                                int currentVersion = 0;
                                try {
                                    // A non-numeric server version leaves 0 here, which matches no
                                    // ignored version, so the update path continues.
                                    currentVersion = Integer.valueOf(version.getVersion());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // For example, an ignored 42 and a server 42 show the up-to-date
                                // toast, while a server 43 moves on to the Downloads check.
                                if (updateVersion == currentVersion) {
                                    SuccessToast.showAtBottom(SettingsActivity.this, "当前已是最新版本");
                                } else {
                                    String filePath = getFileName(data.getVersion().getFile_url());
                                    File output = new File(Environment.getExternalStoragePublicDirectory(Environment
                                            .DIRECTORY_DOWNLOADS), filePath);
                                    // A file of the same name already in Downloads is treated as a
                                    // finished download, and it is installed instead of showing
                                    // the dialog.
                                    if (output.exists()) {
                                        SuccessToast.showAtBottom(activity, "");
                                        // If installApk refuses the file, it is deleted so the
                                        // next check offers the dialog again; a failed delete is
                                        // reported in a toast.
                                        if (!installApk(output) && !output.delete()) {
                                            showToast("Delete file " + output.getName() + " Error");
                                        }
                                    } else {
                                        showUpdateDialog(data.getVersion());
                                    }
                                }
                            }
                        });
                // The subscription is registered and then tied to the dialog's cancel through
                // DialogCancelListener.
                subscriptions.add(updateSubscription);
                dialog.setOnCancelListener(new DialogCancelListener(updateSubscription));
                break;
            case R.id.app_share:
                // The share row opens AppShareActivity.
                startActivity(new Intent(this, AppShareActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUpdate();
                } else {
                    ErrorToast.showAtBottom(this, "");
                }
                break;

        }
    }
}
