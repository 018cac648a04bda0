/*
 * Pages through goods images in a ViewPager, showing each as a PagerImageView built with the
 * shared viewport and countdown timer. Each page's view is created and Glide-loaded once, kept in
 * a SparseArray under its position, and reused whenever that page is instantiated again.
 * destroyItem only detaches the view from the container, so the cache keeps it. addImages appends
 * only images not already present, judged by equals, and then notifies.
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

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.entity.GoodsImageEntity;
import com.brivavo.buyinhand.compat.PagerImageView;

import java.util.ArrayList;
import java.util.List;

public class PanoramaPagerAdapter extends PagerAdapter {
    private Context context;
    private List<GoodsImageEntity> images;
    private CountDownTimer countDownTimer;
    private RelativeLayout viewport;
    private SparseArray<PagerImageView> views;

    /**
     * The activity argument is accepted but never stored.
     */
    public PanoramaPagerAdapter(Context context, Activity activity, RelativeLayout viewport, CountDownTimer
            timer) {
        this.context = context;
        this.viewport = viewport;
        countDownTimer = timer;
        images = new ArrayList<>();
        views = new SparseArray<>();
    }

    public void reset() {
    }

    public final void addImages(List<GoodsImageEntity> images) {
        for (GoodsImageEntity image : images) {
            if (!this.images.contains(image)) {
                this.images.add(image);
            }
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reattached as it is, so scrolling back to a page does not reload its
        // image.
        PagerImageView imageView = views.get(position);
        if (imageView == null) {
            imageView = new PagerImageView(context, viewport, countDownTimer);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The cache is keyed by position, which stays valid because addImages only appends and
            // never reorders.
            views.put(position, imageView);
            GoodsImageEntity entity = images.get(position);
            Glide.with(context).load(entity.getImg_url()).into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no state for this adapter.
        return null;
    }
}
