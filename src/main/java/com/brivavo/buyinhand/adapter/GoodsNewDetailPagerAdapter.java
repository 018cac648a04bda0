/*
 * Shows goods images as zoomable PhotoView pages. Each position's PhotoView is created once,
 * filled from its image URL and cached in zoomViews. Paging away only detaches the view, and
 * paging back reuses it without loading again. addImages appends images that are not yet present,
 * and recycle clears the loader's cache.
 */
package com.brivavo.buyinhand.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivavo.buyinhand.entity.GoodsImageEntity;
import com.brivavo.buyinhand.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GoodsNewDetailPagerAdapter extends PagerAdapter {

    private List<GoodsImageEntity> images = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * PhotoViews by position; the shown code only ever adds to this cache, so each position keeps
     * its view for the adapter's lifetime.
     */
    private SparseArray<PhotoView> zoomViews;
    private ImageLoader imageLoader;
    private Context context;
    private RelativeLayout container;
    private CountDownTimer timer;
    private Activity activity;

    public GoodsNewDetailPagerAdapter(Context context, Activity activity, RelativeLayout container, CountDownTimer timer) {
        this.context = context;
        this.activity = activity;
        this.container = container;
        this.timer = timer;
        imageLoader = new ImageLoader(context);
        zoomViews = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; its cached PhotoView keeps the loaded image for when the page
        // is shown again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        imageLoader.logMemoryUsage();
        // The image is loaded only when the view is first created, so a page that comes back costs
        // no new request.
        PhotoView view = zoomViews.get(position);
        if (null == view) {
            view = new PhotoView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            zoomViews.put(position, view);
            // 填充图片
            imageLoader.displayWebp(view, images.get(position).getImg_url());
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void recycle() {
        // This clears the image loader cache. Cached PhotoViews are kept.
        imageLoader.clearCache();
    }

    /**
     * 数据为集合
     */
    public final void addImages(List<GoodsImageEntity> images) {
        // Images are only appended and existing ones keep their index, so the position-keyed
        // PhotoView cache stays matched to the right image. Duplicates are skipped by the entity's
        // equals.
        for (GoodsImageEntity image : images)
            if (!this.images.contains(image))
                this.images.add(image);
        notifyDataSetChanged();
    }
}
