/*
 * Glide module that only changes where the disk cache lives, leaving component registration empty.
 */
package com.brivavo.buyinhand.infrastructure.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ExternalCacheDiskCacheFactory places Glide's disk cache in the app's external cache
        // directory instead of the internal one.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
