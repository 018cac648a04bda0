/*
 * Binds goods rows with name, price and an image loaded by Glide over a placeholder. getGoodsIds
 * joins the ids of all rows into one string.
 */
package com.brivavo.buyinhand.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsEntity;

public class GoodsAdapter extends BaseListAdapter<GoodsEntity> {

    @Override
    protected int getLayoutRes() {
        return R.layout.infos_list;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, GoodsEntity item) {
        holder.setText2(R.id.news_title, item.getGoods_name());
        holder.setText2(R.id.goods_price, String.format("",
                item.getShop_price() + ""));
        final ImageView imageView = holder.getImageView(R.id.news_pic);
        // The placeholder is shown centred and unscaled; the target below switches to cropping
        // once the real image arrives.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // 图片加载完成后改为裁剪显示
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource,
                          GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The super call puts the loaded drawable into the view before the scale type
                // changes.
                super.onResourceReady(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        };
        Glide.with(imageView.getContext()).load(item.getGoods_img())
                .placeholder(R.drawable.default_goods_image_small).into(target);
    }

    /**
     * Joins ids with commas and no trailing comma; ids 3, 7, 9 give "3,7,9", and an empty list
     * gives "".
     */
    public String getGoodsIds() {
        StringBuffer ids = new StringBuffer();
        int length = items.size();
        if (length > 0) {
            ids.append(items.get(0).getGoods_id());
        }
        for (int i = 1; i < length; i++) {
            ids.append(",").append(items.get(i).getGoods_id());
        }
        return ids.toString();
    }
}
