/*
 * Shows comment photos in a swipeable pager. shouldInit parses the URL list from the intent,
 * installs a PagerAdapter that builds one PhotoView per page and loads it with Glide, and keeps
 * the page counter in step through a page-change listener. Both the counter and the adapter read
 * imageUrls, and after shouldInit it is never null.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.widget.PhotoViewViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen, zoomable view of the photos of a comment. The photo URLs come as a JSON array under
 * intent_key1 and the index of the tapped one under intent_key2. A tap on a photo closes the
 * screen.
 */
public class BrowsePhotoActivity extends BaseActivity {

    private List<String> imageUrls;
    private TextView pageView;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // When the base setup declines, no views are built and false is returned.
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        setContentView(R.layout.actvt_browse_photo);

        String json = getIntent().getStringExtra("intent_key1");
        // A missing extra or a JSON null gives null here. The next check turns that into an empty
        // list, so getCount and the counter can always use it.
        imageUrls = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("intent_key2", 0);

        pageView = (TextView) findViewById(R.id.page);
        PhotoViewViewPager viewPager = (PhotoViewViewPager) findViewById(R.id.detail_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // setCurrentItem(0) does not change the page, so no page-selected event fires, and the
        // direct call sets the counter in that case. For example, index 2 of five photos shows
        // "3/5".
        viewPager.setCurrentItem(position);
        showPage(position);
        return true;
    }

    private void showPage(int position) {
        pageView.setText((position + 1) + "/" + imageUrls.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView. The pager keeps only nearby pages, adding them here
            // and removing them in destroyItem.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Glide ties the load to this activity's lifecycle, and the placeholder shows until
            // the image is ready.
            Glide.with(BrowsePhotoActivity.this)
                    .load(imageUrls.get(position))
                    .placeholder(R.drawable.default_goods_image_small)
                    .into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so comparing identity is enough.
            return view == object;
        }
    }
}
