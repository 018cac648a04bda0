/*
 * Pages a goods gallery, where each prebuilt view shows the original image of the gallery entry at
 * the same index. A view is added when it is paged in and loses its bitmap when it is paged out;
 * no page state is saved.
 */
package com.brivavo.buyinhand.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavo.buyinhand.entity.GoodsGalleryEntity;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.List;

public class GoodsDetailHeadAdapter extends PagerAdapter {

    private List<View> views;
    private List<GoodsGalleryEntity> galleries;
    private ImageLoader imageLoader;

    public GoodsDetailHeadAdapter(List<View> views, List<GoodsGalleryEntity> galleries, ImageLoader imageLoader) {
        this.views = views;
        this.galleries = galleries;
        this.imageLoader = imageLoader;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bitmap is cleared on removal, so instantiateItem requests the image again each time
        // the page comes back.
        container.removeView(views.get(position));
        ((ImageView) object).setImageBitmap(null);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * galleries is read at the same index as views, so it must have at least as many entries.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        imageLoader.logMemoryUsage();
        container.addView(views.get(position));
        imageLoader.displayWebp((ImageView) views.get(position), galleries.get(position).getImg_original());
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
