/*
 * Pages banner images in a JazzyViewPager, where each page is a prebuilt view from views, paired
 * by index with an entry of banners for its picture. instantiateItem attaches a click listener,
 * adds the view, asks the ImageLoader to show the banner picture and registers the view with the
 * pager under its position. destroyItem detaches the view and releases its bitmap. loadProductInfo
 * shows a loading dialog and sends a product-info request for a goods id, passing this adapter and
 * the dialog to GoodsInfoCallback.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.jazzviewpager.JazzyViewPager;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BannerAdapter extends PagerAdapter {

    private List<View> views;
    private ImageLoader imageLoader;
    Context context;
    List<BannerEntity> banners;
    private JazzyViewPager viewPager;

    public BannerAdapter(Context context, List<View> views, List<BannerEntity> banners, ImageLoader imageLoader,
                         JazzyViewPager viewPager) {
        this.context = context;
        this.views = views;
        this.banners = banners;
        this.imageLoader = imageLoader;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bitmap is cleared so that a page out of view holds no image memory; instantiateItem
        // loads the picture again when the page returns.
        container.removeView(views.get(position));
        ((ImageView) object).setImageBitmap(null);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        imageLoader.logMemoryUsage();

        views.get(position).setOnClickListener(new BannerClickListener(this, position));
        container.addView(views.get(position));
        imageLoader.displayWebp((ImageView) views.get(position), banners.get(position).getPic());
        viewPager.setObjectForPosition(views.get(position), position);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no page state, so the pages are rebuilt from the lists after
        // recreation.
        return null;
    }

    /**
     * Builds a request to "/Goods/getProductInfo" whose body has the single field goodsID, adding
     * the user id only when a stored user exists. The dialog is shown before the call and is
     * handed to the callback together with this adapter.
     */
    final void loadProductInfo(String goodsId) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();

        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("goodsID", goodsId));
        JsonReqEntity entity = new JsonReqEntity();
        entity.setUrl("/Goods/getProductInfo");
        if (null != DbQueries.queryUser()) {
            entity.setUserID(DbQueries.queryUser().userId);
        }
        entity.setReqBody(body);
        entity.setResClass(GoodsGetProductInfoResEntity.class);
        new ApiCaller().execute(entity, new GoodsInfoCallback(this, dialog));
    }

}
