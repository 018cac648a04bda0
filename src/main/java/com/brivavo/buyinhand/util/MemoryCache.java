/*
 * A bitmap LruCache whose entry size is ImageLoader.getBitmapSize in KB, so capacity is counted in
 * KB. Bitmaps under 1 KB count as 0.
 */
package com.brivavo.buyinhand.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryCache extends LruCache<String, Bitmap> {
	final ImageLoader loader;

	MemoryCache(ImageLoader loader, int cacheSize) {
		super(cacheSize);
		this.loader = loader;
	}

	protected int bitmapSize(String key, Bitmap value) {
		// Convert bytes to kb
		return loader.getBitmapSize(value) / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}
}
