/*
 * Collects a review of one purchased goods item (text, star rating, anonymous flag and optional
 * photos) and posts it as a multipart request. The goods entity and order id come in through the
 * launching intent. Photos are picked through ChooseImageActivity, whose JSON result is fed into
 * the photo adapter, and the chooser tile or the photo grid is shown depending on what is picked.
 * Submitting runs the upload off the main thread behind a loading dialog, and on success it
 * returns RESULT_OK to the caller and finishes.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CommentPhotoAdapter;
import com.brivavo.buyinhand.adapter.decoration.GridDividerDecoration;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class GoodsCommentActivity extends HeaderBaseActivity implements View.OnClickListener {
    private OrderGoodsEntity orderGoods;
    private String orderId;
    private CheckBox anonymousBox;
    private EditText contentEdit;
    private View chooseImageView;
    private RatingBar ratingBar;
    private RecyclerView photoRecycler;
    private CommentPhotoAdapter photoAdapter;
    /**
     * Request code for ChooseImageActivity; onActivityResult ignores results under any other code.
     */
    private final int requestCode = 1;
    private Subscription submitSubscription;

    /**
     * Sends the number of photos already chosen under "intent_key1", so the chooser gets the count
     * it should account for. Called both by the chooser tile and by the adapter's add-photo
     * callback.
     */
    private void startChooseImage() {
        Intent intent = new Intent(GoodsCommentActivity.this, ChooseImageActivity.class);
        intent.putExtra("intent_key1", photoAdapter.getPhotoCount());
        startActivityForResult(intent, requestCode);
    }

    /**
     * An empty or null text shows a toast and returns before any request is built. Otherwise any
     * earlier submit still in flight is unsubscribed, so a second tap replaces the first request.
     */
    private void submitComment() {
        String content = ViewUtil.getTextOrNull(contentEdit);
        if (TextUtils.isEmpty(content)) {
            ErrorToast.showAtBottom(this, "评论内容不能为空");
            return;
        }

        final Dialog dialog = new LoadingDialog(activity);
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
            submitSubscription.unsubscribe();
        }
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("order_id", RequestBody.create(MediaType.parse("text/plain"), orderId));
        map.put("goodsID", RequestBody.create(MediaType.parse("text/plain"), orderGoods.getGoods_id()));
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // The rating is sent as the float's string form, so four stars arrive as "4.0".
        map.put("commentRank", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(ratingBar.getRating())));
        map.put("anonymous", RequestBody.create(MediaType.parse("text/plain"), (anonymousBox.isChecked() ? "1" : "0")));
        // Photo parts are numbered from 0 in adapter order.
        int i = 0;
        for (String photo : photoAdapter.getPhotos()) {
            File file = new File(photo);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
            // The key carries both an index and a file name. For i = 0 and "a.jpg" it is
            // photos[0]"; filename="a.jpg, so once it is wrapped in name="..." the quotes close
            // the part name and add a filename attribute.
            map.put(String.format(Locale.getDefault(), "photos[%d]\"; filename=\"%s", i, file.getName()), body);
            i++;
        }
        // The request is subscribed on the IO scheduler and passes through HttpResultFunc. Results
        // are delivered on the main thread, where views and the dialog are touched.
        submitSubscription = service.submitComment(map)
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<NoOutputEntity>())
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
                        submitSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        if (!TextUtils.isEmpty(entity.getTipsMsg())) {
                            SuccessToast.showTips(GoodsCommentActivity.this, entity.getTipsMsg());
                        }
                        // The result code tells the launching screen that a comment was accepted
                        // before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        // Registered with the shared subscriptions set. Cancelling the loading dialog hands the
        // live subscription to DialogCancelListener.
        subscriptions.add(submitSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(submitSubscription));
    }

    @Override
    protected boolean shouldInit(Bundle bundle) {
        // The layout is set before delegating to the base class. When the base returns false, no
        // views are bound and false is passed on.
        setContentView(R.layout.actvt_goods_comment);
        if (!super.shouldInit(bundle)) {
            return false;
        }

        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getString(R.string.not_comment));
    }

    protected void initViews() {
        orderGoods = (OrderGoodsEntity) getIntent().getSerializableExtra("intent_key1");
        // getExtras() must be non-null here, so the caller has to supply both extras.
        orderId = getIntent().getExtras().getString("intent_key2");

        ImageView imageView = (ImageView) findViewById(R.id.image);
        ViewUtil.requireViewId(imageView);
        Glide.with(this)
                .load(orderGoods.getGoods_img())
                .into(imageView);
        TextView nameView = (TextView) findViewById(R.id.name);
        ViewUtil.requireViewId(nameView);
        nameView.setText(orderGoods.getGoods_name());
        TextView priceView = (TextView) findViewById(R.id.shop_price);
        ViewUtil.requireViewId(priceView);
        priceView.setText(String.format("￥%s", orderGoods.getGoods_price()));
        anonymousBox = (CheckBox) findViewById(R.id.check_box);
        View submitView = findViewById(R.id.submit);
        ViewUtil.requireViewId(submitView);
        submitView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.content);
        chooseImageView = findViewById(R.id.choose_image);
        ViewUtil.requireViewId(chooseImageView);
        chooseImageView.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);

        photoRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        // A four-column grid. The adapter also gets the chooser tile so it can work with that
        // view.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new CommentPhotoAdapter(photoRecycler, chooseImageView);
        photoAdapter.setOnAddPhotoListener(new CommentPhotoAdapter.OnAddPhotoListener() {
            @Override
            public void onAddPhoto() {
                startChooseImage();
            }
        });
        photoRecycler.setAdapter(photoAdapter);
        photoRecycler.addItemDecoration(new GridDividerDecoration(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result extra is a JSON array of local file paths, parsed back into a list.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            final String result = intent.getStringExtra("intent_key1");
            List<String> list = new Gson().fromJson(result, new TypeToken<List<String>>() {
            }.getType());
            // The large chooser is shown and the grid hidden when nothing is parsed, or when an
            // empty pick leaves the adapter with fewer than 2 items. For example, an empty pick
            // with 3 items already present keeps the grid visible.
            if (list == null || (list.size() == 0 && photoAdapter.getItemCount() < 2)) {
                if (chooseImageView.getVisibility() != View.VISIBLE) {
                    chooseImageView.setVisibility(View.VISIBLE);
                }
                if (photoRecycler.getVisibility() != View.GONE) {
                    photoRecycler.setVisibility(View.GONE);
                }
            } else {
                if (chooseImageView.getVisibility() != View.GONE) {
                    chooseImageView.setVisibility(View.GONE);
                }
                if (photoRecycler.getVisibility() != View.VISIBLE) {
                    photoRecycler.setVisibility(View.VISIBLE);
                }
            }
            photoAdapter.addPhotos(list);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submitComment();
        } else if (v.getId() == R.id.choose_image) {
            startChooseImage();
        }
    }
}
