/*
 * Lets a buyer file a return or exchange for one order item, attach camera photos and submit it as
 * a multipart request, then shows which stage the request is in. The fragment's arguments carry
 * the order id (intent_key1), goods id (intent_key2) and starting status (intent_key3). takePhoto
 * and onActivityResult share currentPhotoPath and feed compressed copies into imagePaths and the
 * thumbnail strip. submitApplication turns the type, description and imagePaths into request parts
 * and, on success, switches to the waiting panel through showStatus.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.entity.AfterSaleEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.BitmapCompressor;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SThumbNail;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * First after-sale step: the return or exchange request with a description and optional camera
 * photos. Apply, check and fail panels: showStatus and a successful submit leave exactly one of
 * them VISIBLE and the other two GONE.
 */
public class AfterSaleApplyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to pick out the camera's reply.
     */
    private static final int REQUEST_CAMERA = 255;

    /**
     * The three status panels; onCreateView must assign all of them before showStatus runs.
     */
    private View applyStatusView;
    private View checkStatusView;
    private View failStatusView;

    private TextView typeText;
    private EditText descriptionInput;
    private SThumbNail thumbnail;

    // 售后申请类型  1表示退货  2表示换货
    private int saleType = 1;
    /**
     * Paths of the compressed photos, in the order they will be uploaded.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Set by takePhoto just before the camera starts and read when its result comes back; it names
     * the full-size capture, not the compressed copy.
     */
    private String currentPhotoPath;

    /**
     * The submission in flight, or null; cleared by its own unsubscribe hook.
     */
    private Subscription submitSubscription;

    /**
     * The three customer-service buttons do the same thing. If afterSaleCallback is null, a click
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        // Each button id is registered in onCreateView; ids not listed there never reach this
        // switch.
        switch (v.getId()) {
            case R.id.submit:
                submitApplication();
                break;
            case R.id.resubmit:
                // Resubmit always goes back to the apply panel (status 0).
                showStatus(0);
                break;
            case R.id.after_type:
                chooseType();
                break;
            case R.id.select_img:
                takePhoto();
                break;
            case R.id.customer_service:
            case R.id.customer_service_2:
            case R.id.customer_service_3:
                if (afterSaleCallback != null) {
                    afterSaleCallback.onDone();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_after_sale_apply, container, false);

        applyStatusView = root.findViewById(R.id.apply_status);
        ViewUtil.requireViewId(applyStatusView);
        checkStatusView = root.findViewById(R.id.check_status);
        ViewUtil.requireViewId(checkStatusView);
        failStatusView = root.findViewById(R.id.fail_status);
        ViewUtil.requireViewId(failStatusView);

        typeText = (TextView) root.findViewById(R.id.choose_after_sale_type);
        ViewUtil.requireViewId(typeText);
        // Matches the default saleType of 1.
        typeText.setText("退货");
        descriptionInput = (EditText) root.findViewById(R.id.description);
        ViewUtil.requireViewId(descriptionInput);

        thumbnail = (SThumbNail) root.findViewById(R.id.sThumbnail);
        ViewUtil.requireViewId(thumbnail);
        thumbnail.setiThumbnail(new SThumbNail.ThumbnailListener() {
            @Override
            public void onThumbnailClick(String path) {
            }

            @Override
            public void onThumbnailRemove(String path, String name) {
                // Removes the first entry equal to the reported path, so the photo is left out of
                // the next submission; an unknown path changes nothing.
                imagePaths.remove(path);
            }

            // Adding needs no handling here, because onActivityResult updates imagePaths itself
            // before calling addThumbnail.
            @Override
            public void onThumbnailAdd(String path, String name) {
            }
        });

        int[] clickable = {R.id.after_type, R.id.select_img, R.id.submit, R.id.resubmit,
                R.id.customer_service, R.id.customer_service_2, R.id.customer_service_3};
        // Every listed id must be in the layout, and each view routes its clicks to onClick.
        for (int id : clickable) {
            View view = root.findViewById(id);
            ViewUtil.requireViewId(view);
            view.setOnClickListener(this);
        }

        // A rejected request shows the server's remark on the fail panel.
        TextView result = (TextView) root.findViewById(R.id.result);
        ViewUtil.requireViewId(result);
        // Without an after-sale record, the remark view keeps its layout text.
        AfterSaleEntity afterSale = afterSaleSource != null ? afterSaleSource.getAfterSale() : null;
        if (afterSale != null) {
            result.setText(afterSale.getRemark());
        }

        // This must run after all three panel fields are assigned, because showStatus reads them.
        showStatus(getArguments().getInt("intent_key3", 0));
        return root;
    }

    private void chooseType() {
        CharSequence[] items = {"退货", "换货"};
        // saleType - 1 preselects the current type, e.g. type 2 checks the second item.
        BaseActivity.showSelectDialog(getActivity(), getString(R.string.after_sale_title), items, saleType - 1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // List index 0 or 1 maps to type 1 (return) or 2 (exchange), the values
                        // the server receives.
                        saleType = pos + 1;
                        typeText.setText(pos == 0 ? "退货" : "换货");
                    }
                });
    }

    private void takePhoto() {
        // The camera writes into this directory, so it is created first if absent.
        File dir = new File(StoragePaths.TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Timestamped name, so each capture writes a new file.
        currentPhotoPath = StoragePaths.TEMP_DIR + System.currentTimeMillis() + "_picture.jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size picture straight to currentPhotoPath, so the result
        // intent's data is not needed.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPhotoPath)));
        // Without an app that handles the capture intent, the user gets a toast rather than an
        // ActivityNotFoundException.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ErrorToast.showAtBottom(getActivity(), "没有可用的相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled capture and a missing path all leave the photo list
        // unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && currentPhotoPath != null) {
            // The compressed copy is what gets uploaded; an empty result adds nothing.
            String path = BitmapCompressor.compressImage(currentPhotoPath);
            if (!TextUtils.isEmpty(path)) {
                imagePaths.add(path);
                // The thumbnail gets the compressed path first and the original capture second.
                thumbnail.addThumbnail(path, currentPhotoPath);
            }
        }
    }

    private void submitApplication() {
        final String description = descriptionInput.getText().toString().trim();
        // trim makes a description of only spaces count as empty, so no request is sent.
        if (TextUtils.isEmpty(description)) {
            ErrorToast.showAtBottom(getActivity(), "请添加描述信息！");
            return;
        }
        // The dialog is shown by DialogSubscribeAction when the chain is subscribed, not here.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        OrderService orderService = ApiClientFactory.createService(OrderService.class);
        // A pending submission is dropped before a new one starts.
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
            submitSubscription.unsubscribe();
        }
        Map<String, RequestBody> map = new HashMap<>();
        // Plain-text parts; a missing argument is sent as an empty string.
        map.put("orderID", RequestBody.create(MediaType.parse("text/plain"), getArguments().getString("intent_key1", "")));
        map.put("goodsId", RequestBody.create(MediaType.parse("text/plain"), getArguments().getString("intent_key2", "")));
        // 类型 1表示退货  2表示换货
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(saleType)));
        map.put("desc", RequestBody.create(MediaType.parse("text/plain"), description));
        // i counts the photos, so keys are numbered from 0 without gaps, in imagePaths order.
        int i = 0;
        for (String path : imagePaths) {
            File file = new File(path);
            // The key closes the part name and adds a filename, so each photo goes as file part
            // photos[0], photos[1] and so on, named after its file.
            map.put(String.format(Locale.getDefault(), "photos[%d]\"; filename=\"%s", i, file.getName()),
                    RequestBody.create(MediaType.parse("image/jpg"), file));
            i++;
        }
        Observable<NoOutputEntity> observable = orderService.submitSaleService(map);
        // The request runs on the io scheduler; results reach the subscriber on the main thread,
        // and unsubscribing also happens there.
        submitSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on completion, error or cancel: it closes the dialog if it is still
                        // open and drops this subscription from both the list and the field.
                        if (dialog.isShowing()) dialog.dismiss();
                        subscriptions.remove(submitSubscription);
                        submitSubscription = null;
                    }
                })
                .map(new HttpResultFunc<NoOutputEntity>())
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {
                        // Runs on the main thread because of observeOn, so it can change the views
                        // directly.
                        SuccessToast.showAtBottom(getActivity(), "售后申请提交成功！");
                        // The request now waits for the shop's review.
                        showStatus(1);
                    }
                });
        // Registered in subscriptions; the unsubscribe hook above removes it again.
        subscriptions.add(submitSubscription);
        // Set only after subscribe returns, since the listener needs the subscription object.
        dialog.setOnCancelListener(new DialogCancelListener(submitSubscription));
    }

    /**
     * Maps a status code to the panel shown: 1 check (waiting for review), 3 fail. Any other value,
     * 0 included, shows the apply panel.
     */
    private void showStatus(int status) {
        View visibleView;
        List<View> goneViews = new ArrayList<>(2);
        // For example, status 2 matches neither branch and shows the apply panel.
        if (status == 1) {
            visibleView = checkStatusView;
            goneViews.add(applyStatusView);
            goneViews.add(failStatusView);
        } else if (status == 3) {
            visibleView = failStatusView;
            goneViews.add(applyStatusView);
            goneViews.add(checkStatusView);
        } else {
            visibleView = applyStatusView;
            goneViews.add(checkStatusView);
            goneViews.add(failStatusView);
        }
        // Visibility is only set when it differs, so calling showStatus again with the same status
        // changes nothing.
        if (visibleView.getVisibility() != View.VISIBLE) visibleView.setVisibility(View.VISIBLE);
        for (View view : goneViews) {
            if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
        }
    }
}
