/*
 * Auto-scrolling banner pager: each page is an ImageView showing a banner picture, built once per
 * pager position and kept in imageCache. instantiateItem builds or reuses the view, and a click on
 * it goes to BannerClickListener with that page's banner. setData clears the cache before handing
 * new banners to the base pager; startAutoScroll and stopAutoScroll start and pause its timer
 * using the interval from setInterval. loadProductInfo asks the product-info API, with the user id
 * when a user is stored, and shows a loading dialog that it hands to ProductInfoCallback.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.LoadingDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * @tag com.brivavo.buyinhand.viewpager.AutoScrollPoster.java
 * @description 自动滚动海报.imageCache按位置缓存已创建的图片
 */
public class AutoScrollPoster extends AbstractAutoScrollPager<BannerEntity> {

    private SparseArray<ImageView> imageCache = new SparseArray<ImageView>(); // 按位置缓存的海报图片

    public AutoScrollPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollPoster(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerEntity pic = getItem(position);
        // A cached view is reused as is, so its click listener still holds the banner it was built
        // with until setData clears the cache.
        ImageView imageView = imageCache.get(position);
        if (null == imageView) {
            imageView = new ImageView(getContext());
            imageView.setOnClickListener(new BannerClickListener(this, pic));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The default image shows until imageLoader.display fills in the picture from the
            // banner URL.
            imageView.setImageResource(R.drawable.default_goods_image_small);
            imageLoader.display(imageView, pic.getPic());
            // Drops cached views whose position lies more than getCount() away from this one: with
            // 3 items and position 10, keys below 7 or above 13 are removed, keeping the cache
            // small.
            for (int i = imageCache.size() - 1; i >= 0; i--) {
                if (Math.abs(imageCache.keyAt(i) - position) > getCount()) {
                    imageCache.removeAt(i);
                }
            }
            imageCache.put(position, imageView);
        }
        // Index 0 puts the new page beneath the views already in the container.
        container.addView(imageView, 0);
        return imageView;
    }

    /**
     * 设置海报数据. Null or empty data leaves the current posters.
     */
    public void setData(List<BannerEntity> banners) {
        // The cache is cleared even when setItems then keeps the old posters, so views are rebuilt
        // from the current items on the next instantiateItem.
        imageCache.clear();
        setItems(banners);
    }

    /**
     * 自动轮播间隔, in ms; used by the next startAutoScroll().
     */
    public void setInterval(int interval) {
        // Stored in the inherited interval field; a running timer keeps its old interval until
        // startAutoScroll is called again.
        this.interval = interval;
    }

    /**
     * 开始自动轮播 from the poster now shown. Does nothing before data is set.
     */
    public void startAutoScroll() {
        if (getAdapter() == null || getCount() == 0) {
            return;
        }
        // Starts from the item being shown, folded into the item range: current item 7 with 3
        // posters starts at 1.
        startAutoScrollAt((int) interval, getCurrentItem() % getCount());
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        // Only pauses; startAutoScroll resumes from the current item.
        pauseAutoScroll();
    }

    public void setTransformer(boolean reverseDrawingOrder, JazzyPageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Fetches the product a "product" banner names and opens its page (ProductInfoCallback).
     */
    void loadProductInfo(String goodsId) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("goodsID", goodsId));

        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setUrl("/Goods/getProductInfo");
        // The user id is sent only when a user is stored locally; without one the request goes out
        // with no user id.
        if (DbQueries.queryUser() != null) {
            reqEntity.setUserID(DbQueries.queryUser().userId);
        }
        reqEntity.setReqBody(params);
        reqEntity.setResClass(GoodsGetProductInfoResEntity.class);
        new ApiCaller().execute(reqEntity, new ProductInfoCallback(this, loadingDialog));
    }
}
