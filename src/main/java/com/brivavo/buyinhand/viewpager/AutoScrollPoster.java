package com.brivavo.buyinhand.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.BannerEntity;

/**
 * @tag com.brivavo.buyinhand.viewpager.AutoScrollPoster.java
 * @description 自动滚动海报.imageCache按位置缓存已创建的图片
 */
public class AutoScrollPoster extends AutoScrollViewPager<BannerEntity> {

    /**
     * Keyed by page position, not by banner: a cached view keeps the click listener and image of
     * the banner it was first built for.
     */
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
        ImageView imageView = imageCache.get(position);
        if (null == imageView) {
            imageView = new ImageView(getContext());
            imageView.setOnClickListener(new PosterClickListener(this, pic));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The placeholder is set before displayImage is called, so the page is never blank.
            imageView.setImageResource(R.drawable.default_goods_image_small);
            imageLoader.displayImage(imageView, pic.getPic());
            imageCache.put(position, imageView);
        }
        // A cached view must already be out of the container, or addView throws because it still
        // has a parent.
        container.addView(imageView, 0);
        return imageView;
    }

}
