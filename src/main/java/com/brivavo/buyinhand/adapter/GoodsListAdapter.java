/*
 * Shows goods rows below a header count that shifts adapter positions. bindItem fills in the
 * image, name and prices, sets the wishlist icon, and shows the panorama and stereo labels. It
 * reuses click listeners stored on the holder and retargets them, so recycled rows act on the
 * current entity. A like tap changes the icon and plays an animation at once, then sends the new
 * attitude to GoodsService. The server's reply then overwrites the entity's counts and attitude.
 * Panorama taps go to an OnPanoramaClickListener, and stereo taps open ICreatorActivity with the
 * goods' ids.
 */
package com.brivavo.buyinhand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.ICreatorActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.WebpFileLister;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GoodsListAdapter extends HeaderFooterAdapter<GoodsEntity> {
    private Activity activity;
    /**
     * Holds only the latest like request, and all rows' LikeClickListeners share it, so a tap on
     * any row cancels a request still pending for another.
     */
    private Subscription subscription;
    private OnPanoramaClickListener listener5;
    /**
     * Holds the live like requests; each one removes itself when it is unsubscribed.
     */
    private CompositeSubscription subscriptions;

    public GoodsListAdapter(Activity activity) {
        this.activity = activity;
        subscriptions = new CompositeSubscription();
    }

    /**
     * fillAfter keeps both halves at their end frame, so they stay in that state until the next
     * bind hides them.
     */
    private void animateLikeToUnlike(View left, View right) {
        Animation animation = AnimationUtils.loadAnimation(left.getContext(), R.anim
                .from_like_to_unlike_left);
        animation.setFillAfter(true);
        Animation animation2 = AnimationUtils.loadAnimation(right.getContext(), R.anim
                .from_like_to_unlike_right);
        animation2.setFillAfter(true);
        left.startAnimation(animation);
        right.startAnimation(animation2);
    }

    /**
     * Without fillAfter the overlay returns to its start state after the animation, and the
     * listener sets it GONE so it shows for one play only.
     */
    private void hideWithAnimation(final View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.from_unlike_to_like);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Cancels an animation that is still running, so quick repeated taps restart the effect
        // instead of stacking it.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.goods_list_item;
    }

    /**
     * Returns an adapter position that includes the header offset, so with one header a match at
     * item index 2 gives 3. It returns -1 when nothing matches, and a null path throws.
     */
    public int indexOfPanorama(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(items.get(i).getPanorama_path())) {
                return getHeaderCount() + i;
            }
        }

        return -1;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position, final GoodsEntity entity) {
        ImageView imageView = holder.getImageView(R.id.imageView);
        ViewUtil.applyImageSize(imageView, MWApplication.getInstance());
        // A literal backslash-n in the name becomes a real line break.
        holder.setText2(R.id.name, entity.getGoods_name().replace("\\n","\n"));
        holder.setText2(R.id.goods_shop_price, entity.getShop_price());
        TextView marketPrice = holder.getTextView(R.id.goods_market_price);
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        marketPrice.setText(String.format("%s%s", "￥", entity.getMarket_price()));
        Glide.with(MWApplication.getInstance()).load(entity.getList_img()).centerCrop()
                .into(imageView);

        ImageView fadeLikeView = holder.getImageView(R.id.from_unlike_to_like);
        // The holder may be recycled while an overlay is still showing, so all three overlays are
        // hidden on every bind.
        if (fadeLikeView.getVisibility() != View.GONE) {
            fadeLikeView.setVisibility(View.GONE);
        }
        ImageView fromLikeToUnlikeLeft = holder.getImageView(R.id.from_like_to_unlike_left);
        if (fromLikeToUnlikeLeft.getVisibility() != View.GONE) {
            fromLikeToUnlikeLeft.setVisibility(View.GONE);
        }
        ImageView fromLikeToUnlikeRight = holder.getImageView(R.id.from_like_to_unlike_right);
        if (fromLikeToUnlikeRight.getVisibility() != View.GONE) {
            fromLikeToUnlikeRight.setVisibility(View.GONE);
        }

        ImageView likeImage = holder.getImageView(R.id.like_image);
        // Only "1" shows the in-wishlist icon, and every other value, including null, shows the
        // empty one.
        if ("1".equals(entity.getAttitude())) {
            likeImage.setImageResource(R.drawable.user_has_into_wishlist);
        } else {
            likeImage.setImageResource(R.drawable.user_uninto_wishlist);
        }

        // The listener lives on the holder's view: the first bind creates it, and later binds
        // point it at the new entity and views rather than adding another.
        Object object = holder.getClickListener(R.id.like_image);
        if (object == null) {
            holder.setOnClickListener2(R.id.like_image, new LikeClickListener(entity,
                    likeImage, fadeLikeView, fromLikeToUnlikeLeft, fromLikeToUnlikeRight));
        } else {
            ((LikeClickListener) object).update(entity, likeImage, fadeLikeView,
                    fromLikeToUnlikeLeft, fromLikeToUnlikeRight);
        }

        TextView panoramaText = holder.getTextView(R.id.panorama_showcase);
        if (TextUtils.isEmpty(entity.getPanorama_path())) {
            if (panoramaText.getVisibility() != View.GONE) {
                panoramaText.setVisibility(View.GONE);
            }
        } else {
            // the panorama counts as downloaded only when all 70 frames are present
            String[] names = new WebpFileLister().listWebpFiles(entity.getPanorama_path());
            // A null result or any frame count other than 70, such as 69, counts as not downloaded
            // and sets status 0; exactly 70 frames sets status 2.
            if (names == null || names.length != 70) {
                entity.status = 0;
                panoramaText.setText(R.string.panorama_download);
            } else {
                entity.status = 2;
                panoramaText.setText(R.string.panorama_showcase);
            }
            if (panoramaText.getVisibility() != View.VISIBLE) {
                panoramaText.setVisibility(View.VISIBLE);
            }
        }
        // The listener is set even when the label is hidden, and it stores the adapter position,
        // so with one header, item 0 is stored as 1.
        object = holder.getClickListener(R.id.panorama_showcase);
        if (object == null) {
            holder.setOnClickListener2(R.id.panorama_showcase,
                    new PanoramaClickListener(getHeaderCount() + position));
        } else {
            ((PanoramaClickListener) object).setPosition(getHeaderCount() + position);
        }

        // The stereo label shares the panorama listener class, and onClick branches on the view
        // id.
        TextView stereoText = holder.getTextView(R.id.stereo_showcase);
        object = holder.getClickListener(R.id.stereo_showcase);
        if (object == null) {
            holder.setOnClickListener2(R.id.stereo_showcase,
                    new PanoramaClickListener(getHeaderCount() + position));
        } else {
            ((PanoramaClickListener) object).setPosition(getHeaderCount() + position);
        }

        if (TextUtils.isEmpty(entity.getView_uuid())) {
            if (stereoText.getVisibility() != View.GONE) {
                stereoText.setVisibility(View.GONE);
            }
        } else {
            if (stereoText.getVisibility() != View.VISIBLE) {
                stereoText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnPanoramaClickListener(OnPanoramaClickListener listener) {
        listener5 = listener;
    }

    /**
     * Joins the goods ids with commas, for example "12,15,20", and returns an empty string when
     * there are no items.
     */
    public String getGoodsIds() {
        StringBuffer sb = new StringBuffer();
        int size = items.size();
        if (size > 0) {
            sb.append(items.get(0).getGoods_id());
        }

        for (int i = 1; i < size; i++) {
            sb.append(",").append(items.get(i).getGoods_id());
        }

        return sb.toString();
    }

    /**
     * The fields are swapped out through update on every bind, so a tap always acts on the row's
     * current entity.
     */
    class LikeClickListener implements View.OnClickListener {
        private GoodsEntity goods;
        private ImageView fadeLikeView;
        private ImageView likeIcon;
        private ImageView leftIcon;
        private ImageView rightIcon;

        public LikeClickListener(GoodsEntity goods, ImageView likeIcon, ImageView fadeLikeView,
                                 ImageView leftIcon, ImageView rightIcon) {
            this.goods = goods;
            this.leftIcon = leftIcon;
            this.likeIcon = likeIcon;
            this.rightIcon = rightIcon;
            this.fadeLikeView = fadeLikeView;
        }

        public void update(GoodsEntity goods, ImageView likeIcon, ImageView fadeLikeView,
                           ImageView leftIcon, ImageView rightIcon) {
            this.goods = goods;
            this.leftIcon = leftIcon;
            this.likeIcon = likeIcon;
            this.rightIcon = rightIcon;
            this.fadeLikeView = fadeLikeView;
        }

        @Override
        public void onClick(View v) {
            // Without login, a toast is shown and the login page opens. No icon changes and no
            // request is sent.
            if (MWApplication.getInstance().getLoginInfo() == null) {
                ErrorToast.showAtBottom(activity, "登陆后才能表达喜好");
                activity.startActivity(new Intent(activity, NewLoginActivity.class));
                return;
            }

            // "0" and "2" both send "1" with the fade-in heart, "1" sends "0" with the split
            // animation, and any other value, such as null, returns before any request. The
            // entity's attitude stays as it is until the reply arrives, so a second tap before
            // then sends the same flag again.
            String flag = "";
            String attitude = goods.getAttitude();
            if ("0".equals(attitude)) {
                flag = "1";
                likeIcon.setImageResource(R.drawable.user_has_into_wishlist);
                fadeLikeView.setVisibility(View.VISIBLE);
                hideWithAnimation(fadeLikeView);
            } else if ("1".equals(attitude)) {
                flag = "0";
                likeIcon.setImageResource(R.drawable.user_uninto_wishlist);
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                animateLikeToUnlike(leftIcon, rightIcon);
            } else if ("2".equals(attitude)) {
                flag = "1";
                likeIcon.setImageResource(R.drawable.user_has_into_wishlist);
                fadeLikeView.setVisibility(View.VISIBLE);
                hideWithAnimation(fadeLikeView);
            } else {
                return;
            }

            Observable<GetProductAttitueResEntity> observable = ApiClientFactory
                    .createService(GoodsService.class)
                    .submitAttitudeForProdcut(goods.getGoods_id(), flag);
            // Any earlier like request is cancelled before the new one starts.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // The request runs on an io thread, while the result, which touches the entity and
            // shows a toast, is handled on the main thread.
            subscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriptions.remove(subscription);
                            subscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber() {
                        // The server's answer replaces the local attitude and counts, so the next
                        // tap works from the server's state rather than from the icon.
                        public void handleResult(GetProductAttitueResEntity result) {
                            goods.setLike_count(result.getAttitudes().getList().getLike());
                            goods.setHate_count(result.getAttitudes().getList().getHate());
                            goods.setAttitude(result.getAttitudes().getAttitude());
                            if (!TextUtils.isEmpty(result.getTipsMsg())) {
                                SuccessToast.showTips(activity, result.getTipsMsg());
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((GetProductAttitueResEntity) o);
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    class PanoramaClickListener implements View.OnClickListener {
        private int position;

        public PanoramaClickListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Turns the stored adapter position back into an item index; with one header, position
            // 3 reads items[2].
            GoodsEntity goods = items.get(position - getHeaderCount());
            if (v.getId() == R.id.stereo_showcase) {
                Intent intent = new Intent(v.getContext(), ICreatorActivity.class);
                intent.putExtra("intent_key1", goods.getView_uuid());
                intent.putExtra("intent_key2", goods.getGoods_id());
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.panorama_showcase) {
                // Panorama handling is left to the registered listener, and without one the tap
                // does nothing.
                if (listener5 != null) {
                    listener5.onPanoramaClick(goods);
                }
            }
        }
    }

    public interface OnPanoramaClickListener {
        void onPanoramaClick(GoodsEntity entity);
    }
}
