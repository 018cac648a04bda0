/*
 * Builds an after-sale request for one order passed in under "intent_key1". The request holds a
 * saleType picked from a two-item dialog, a required description and any photos taken with the
 * camera. Each photo is written to a timestamped file under StoragePaths.TEMP_DIR, compressed when
 * the camera returns, shown as a thumbnail, and its compressed path is kept in imagePaths.
 * Removing a thumbnail removes the path reported for it. The header's right button submits all
 * fields as a map of request bodies through OrderService.submitSaleService, with a loading dialog
 * whose cancel unsubscribes the request.
 */
package com.brivavo.buyinhand.activity;

import rx.Subscription;
import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.BitmapCompressor;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SThumbNail;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AfterSaleApplyActivity extends HeaderBaseActivity implements View.OnClickListener {

    //售后申请类型  1表示退货  2表示换货
    int saleType=1;

    private TextView orderNumberView;
    private SThumbNail thumbnail;
    /**
     * Compressed photo paths in the order they were taken; on submit the path at index i becomes
     * part photos[i].
     */
    List<String> imagePaths;

    /**
     * The order being claimed; its order_sn is displayed and its order_id is sent as orderID.
     */
    private OrderEntity order;
    // 拍照返回
    private String currentPhotoPath;

    private RelativeLayout typeLayout;
    TextView typeText;
    private EditText descriptionEdit;

    private Subscription submitSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before base init; if that init returns false, views are not wired and
        // false is passed on.
        setContentView(R.layout.after_sale_apply_view);
        if (!super.shouldInit(savedInstanceState))
            return false;
        initViews();
        return true;
    }

    @Override

    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.after_sale_title));
        //显示按钮
        rightButton.setVisibility(View.VISIBLE);
        // Clicks on the right button go to onClick below.
        rightButton.setOnClickListener(this);
    }


    protected void initViews() {

        TextView select = (TextView) findViewById(R.id.select_img);
        select.setOnClickListener(this);

        typeLayout = (RelativeLayout) findViewById(R.id.after_type);
        typeLayout.setOnClickListener(this);

        typeText = (TextView) findViewById(R.id.choose_after_sale_type);
        // Starts in step with the default saleType of 1.
        typeText.setText("退货");


        orderNumberView=(TextView)findViewById(R.id.order_number);
        descriptionEdit=(EditText)findViewById(R.id.description);
        //这个订单的所有数据
        order = (OrderEntity) getIntent().getExtras().getSerializable("intent_key1");
        // Requires the launching intent to carry an OrderEntity under "intent_key1".
        orderNumberView.setText(order.getOrder_sn());
        imagePaths = new ArrayList<>();
        thumbnail = (SThumbNail) findViewById(R.id.sThumbnail);

        thumbnail.setiThumbnail(new SThumbNail.ThumbnailListener() {
            @Override
            public void onThumbnailClick(String desc) {
            }

            @Override
            public void onThumbnailRemove(String value, String desc) {
                // Removes the first equal string from imagePaths, so an entry is dropped only if
                // the listener reports the same path that was stored.
                imagePaths.remove(value);
            }

            @Override
            public void onThumbnailAdd(String value, String desc) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 255 matches the request code used in the select_img case. A photo is kept only when
            // a capture path was set and the camera returned RESULT_OK.
            if (255 == requestCode) {
                if (currentPhotoPath != null) {
                    if (resultCode == RESULT_OK) {
                        // An empty compressed path adds no thumbnail and no entry. Any exception
                        // is printed and super is still called.
                        String path = BitmapCompressor.compressImage(currentPhotoPath);
                        if (!TextUtils.isEmpty(path)) {
                            // The thumbnail gets the compressed path as its value and the original
                            // capture path as its description.
                            thumbnail.addThumbnail(path, currentPhotoPath);
                            imagePaths.add(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.after_type:
                //选择类型
                CharSequence[] items={"退货","换货"};
                showSelectDialog(this, getResources().getString(R.string.after_sale_title), items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // Maps the dialog position to the sent type: position 0 gives 1 and
                        // position 1 gives 2.
                        saleType=pos+1;
                        if (pos == 0) {
                            typeText.setText("退货");
                        }else if (pos == 1) {
                            typeText.setText("换货");
                        }
                    }
                });
                break;
            case R.id.select_img:
                // Creates the temp directory if needed, so the camera has a place to write the
                // file.
                File photoFile = new File(StoragePaths.TEMP_DIR);
                if (!photoFile.exists()) {
                    photoFile.mkdirs();
                }
                StringBuffer buffer = new StringBuffer();
                // The file is named TEMP_DIR plus the current millisecond time plus
                // "_picture.jpg", and the name is kept in currentPhotoPath for onActivityResult.
                buffer = buffer.append(StoragePaths.TEMP_DIR).append(System.currentTimeMillis()).append("_picture.jpg");
                currentPhotoPath = buffer.toString();
                File image = new File(currentPhotoPath);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to that file, which is why
                // onActivityResult reads currentPhotoPath instead of the returned data.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                startActivityForResult(cameraIntent, 255);

                break;
            case R.id.heading_title_rt_btn:
                submitApplication();
                break;
        }

    }
    /**
     * Rejects a description that is blank after trimming, before any request. The untrimmed text
     * is what gets sent.
     */
    private void submitApplication() {
        //描述不能为空
        if (TextUtils.isEmpty(descriptionEdit.getText().toString().trim())) {
            ToastUtil.show(context, "请添加描述信息！");
        } else {
            //提交申请
            final LoadingDialog dialog = new LoadingDialog(context);
            OrderService orderService = ApiClientFactory.createService(OrderService.class);
            // Cancels an unfinished submission, so repeated taps leave only the latest request
            // running.
            if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
                submitSubscription.unsubscribe();
            }
            // Every field goes out as its own request body keyed by part name: plain text for
            // orderID, type and desc, and image/jpg for each photo.
            Map<String,RequestBody> requestBody = new HashMap<>();
            //订单id
            requestBody.put("orderID",RequestBody.create(MediaType.parse("text/plain"), order.getOrder_id()));
            //类型 1表示退货  2表示换货
            requestBody.put("type",RequestBody.create(MediaType.parse("text/plain"), String.format(Locale.getDefault(),"%d",saleType)));
            //描述
            requestBody.put("desc",RequestBody.create(MediaType.parse("text/plain"), descriptionEdit.getText().toString()));
            //图片
            int i=0;
            for (String path : imagePaths) {
                File file = new File(path);
                RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The key closes the quoted name and adds a filename attribute, so a part header
                // built as name="key" ends up as name="photos[0]";
                // filename="<millis>_picture.jpg".
                requestBody.put(String.format(Locale.getDefault(),"photos[%d]\"; filename=\"%s",i,file.getName()), body);
                i++;
            }
            // Upload runs on io while dialog handling and results run on the main thread;
            // HttpResultFunc maps the response to NoOutputEntity before onNext.
            submitSubscription = orderService.submitSaleService(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(dialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            subscriptions.remove(submitSubscription);
                            // Cleared so the next submit skips the unsubscribe step.
                            submitSubscription = null;
                        }
                    })
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity noOutputEntity) {
                            // On success only a toast is shown; the screen stays open.
                            ToastUtil.showSuccessToast(context,"售后申请提交成功！");
                        }
                    });

            subscriptions.add(submitSubscription);
            // Cancelling the loading dialog unsubscribes this submission, which also dismisses the
            // dialog and removes the subscription in doOnUnsubscribe.
            dialog.setOnCancelListener(new DialogCancelListener(submitSubscription));
        }
    }

}
