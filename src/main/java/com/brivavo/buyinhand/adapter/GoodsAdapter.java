package com.brivavo.buyinhand.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsEntity;

public class GoodsAdapter extends BaseListAdapter<GoodsEntity> {

    @Override
    protected int getLayoutRes() {
        return R.layout.infos_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, GoodsEntity item) {
        holder.setText2(R.id.news_title, item.getGoods_name());
        holder.setText2(R.id.goods_price, String.format("",
                item.getShop_price() + ""));
        final ImageView imageView = holder.getImageView(R.id.news_pic);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // 图片加载完成后改为裁剪显示
        com.bumptech.glide.request.b.d target = new com.bumptech.glide.request.b.d(imageView) {
            @Override
            public void a(com.bumptech.glide.load.resource.a.b resource,
                          com.bumptech.glide.request.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
                super.a(resource, glideAnimation);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        };
        Glide.with(imageView.getContext()).a(item.getGoods_img())
                .a(R.drawable.default_goods_image_small).a(target);
    }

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
