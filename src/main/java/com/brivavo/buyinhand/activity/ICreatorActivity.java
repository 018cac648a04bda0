/*
 * Hosts a native GL view for a product and a button that fetches the product's details, then opens
 * GoodsNewJaneActivity with them. shouldInit reads an icon URL and a product id from the intent,
 * then makes building the view depend on write-storage permission. If the permission is already
 * granted the view is built at once; if a rationale is needed PermissionDialog appears first;
 * otherwise the system prompt is shown, and its answer returns through onRequestPermissionsResult
 * with request code 1. Without intent extras, no check runs and the view is never built.
 */
package com.brivavo.buyinhand.activity;

import rx.schedulers.Schedulers;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.gululu.icreatorsdksampler.GL2JNIView;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ICreatorActivity extends BaseTranslucentActivity implements View.OnClickListener {

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        setContentView(R.layout.actvt_icreator);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys default to empty strings. An empty icon URL later skips the GL view.
            iconUrl = extras.getString("intent_key1", "");
            productId = extras.getString("intent_key2", "");

            checkStoragePermission();
        }
        return true;
    }


    protected View janeButton;
    private String productId;
    private Subscription productSubscription;
    private String iconUrl;

    private void initCreatorView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.parent);
        ViewUtil.requireViewId(layout);

        // Zero height with weight 1 makes the GL view fill the vertical space the other children
        // leave. Index 0 places it first in the parent.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1.0f;
        if (!TextUtils.isEmpty(iconUrl)) {
            GL2JNIView glView = new GL2JNIView(this, "", "www.icreator.cn", iconUrl);
            glView.setLayoutParams(param);
            layout.addView(glView, 0);
        }

        // The button is wired whether or not a GL view was added.
        janeButton = findViewById(R.id.to_jane);
        ViewUtil.requireViewId(janeButton);
        janeButton.setOnClickListener(this);
    }


    //取得WRITE_EXTERNAL_STORAGE权限
    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 is the one onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array counts as a denial: the error toast shows and the creator
                // view is not built.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCreatorView();
                } else {
                    ErrorToast.showAtBottom(this, "");
                }
                break;
        }
    }

    /**
     * 会对权限动态的检查
     */
    private void checkStoragePermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
            initCreatorView();
            return;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // In the rationale case, the system prompt is requested only after the user confirms
            // this dialog. Its message text is passed under key1.
            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.setListener(new PermissionDialog.PermissionListener() {
                @Override
                public void onConfirm() {
                    requestStoragePermission();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("intent_key1", getString(R.string.storage_permission));
            permissionDialog.setArguments(bundle);
            permissionDialog.show(getFragmentManager(), "PermissionDialog");
            return;
        }
        requestStoragePermission();
    }

    private void fetchProductInfo() {
        // Cancels any pending lookup so that only one request for productId is in flight.
        if (productSubscription != null && !productSubscription.isUnsubscribed()) {
            productSubscription.unsubscribe();
        }
        final LoadingDialog progress = new LoadingDialog(activity);
        productSubscription = ApiClientFactory.createService(GoodsService.class)
                .getProductInfo(productId)
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(progress))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on completion, error or cancel. It closes the dialog and clears the
                        // field, so a later tap starts a fresh request.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        subscriptions.remove(productSubscription);
                        productSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity response) {
                        // Only the goods part of the response is forwarded, under key1.
                        GoodsJaneEntity goods = response.getGoods();
                        Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", goods);
                        startActivity(intent);
                    }
                });
        subscriptions.add(productSubscription);
        progress.setOnCancelListener(new DialogCancelListener(productSubscription));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_jane:
                fetchProductInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
