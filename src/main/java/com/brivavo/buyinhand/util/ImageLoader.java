/*
 * Loads images for ImageViews on one background thread and shows them on the UI thread. The
 * display methods record each view's wanted URL in viewUrls. They then show a bitmap from the LRU
 * cache at once or queue a LoadTask. That task reads an MD5-named disk file or downloads it,
 * caches the bitmap and posts a DisplayTask. Both tasks check isStale first, so a view that was
 * reassigned meanwhile keeps its newer image.
 */
package com.brivavo.buyinhand.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private Context context;
	
	/**
	 * Holds the last URL requested for each view. Weak keys let dropped views be collected, and
	 * the synchronized wrapper covers reads from the loader thread.
	 */
	private Map<ImageView, String> viewUrls = Collections
			.synchronizedMap(
					new WeakHashMap<ImageView, String>());
	
	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService executor;
	/**
	 * Set only by displayCircle and never reset. Every DisplayTask reads it, so after one circle
	 * request all later loads are shown rounded.
	 */
	private String displayStyle = "";

	public ImageLoader(Context context) {
		this.context = context;
		memoryCache = new MemoryCache(this, computeCacheSize());
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Gives the bytes held by the pixels, row stride times height. For example, a 100x100
	 * ARGB_8888 bitmap gives 400*100 = 40000.
	 */
	int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Copies in 1 KB chunks until end of stream. A failure is only logged, so the output may be
	 * partial and the caller is not told.
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) {

		try {

			byte[] buffer = new byte[1024];

			int bytesRead;

			while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {

				outputStream.write(buffer, 0, bytesRead);

			}

		} catch (Exception ex) {

			Log.e("", "CopyStream catch Exception...");

		}
	}

	/**
	 * 提交加载图像请求
	 */
	private void submitLoad(String url, ImageView view) {
		ImageTag tag = new ImageTag(url, view);
		executor.submit(new LoadTask(tag));
	}
	
	private class ImageTag {
		public String url;
		public ImageView view;

		public ImageTag(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}
	}
	
	/**
	 * Tries a cached .jpg first, then a cached .webp, and otherwise downloads into the .webp file.
	 * Returns null when all of these fail. An out-of-memory error during decoding falls back to
	 * the default goods image.
	 */
	private Bitmap loadWebpBitmap(String url) {
		Bitmap newbitmap = null;
		// The cache file names come from Md5Utils.md5 of the URL, with a .webp or .jpg
		// suffix.
		if(!new File(StoragePaths.CACHE_DIR).exists()){
			new File(StoragePaths.CACHE_DIR).mkdirs();
		};
		File file = new File(StoragePaths.CACHE_DIR+Md5Utils.md5(url)+ ".webp");
		File file2 = new File(StoragePaths.CACHE_DIR+Md5Utils.md5(url)+ ".jpg");
		if (file2!=null&&file2.exists()) {
			try {
				try {
					newbitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
				} catch (OutOfMemoryError e) {
					newbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_goods_image);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if (file!=null&&file.exists()) {
			try {
				// Below API 14 a cached .webp is not decoded. That leaves newbitmap null, and the
				// download path below also skips decoding.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					try {
						newbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					} catch (OutOfMemoryError e) {
						newbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_goods_image);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// This branch is also reached when a cached file exists but decodes to null, so the image
		// is fetched again into the .webp file.
		if (newbitmap == null) {
			try {
				URL imageurl = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) imageurl
						.openConnection();
				RequestSigner.addAuthHeaders(conn);
				// Connect and read each time out after 30 seconds. Any exception lands in the
				// catch below and the method returns null.
				conn.setConnectTimeout(30000);

				conn.setReadTimeout(30000);

				conn.setInstanceFollowRedirects(true);

				InputStream is = conn.getInputStream();

				OutputStream os = new FileOutputStream(file);

				copyStream(is, os);

				os.close();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					try {
						newbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					} catch (OutOfMemoryError e) {
						newbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_goods_image);
					}
				}

			} catch (Exception ex) {

				ex.printStackTrace();

				Log.e("",
						"getBitmap catch Exception...\nmessage = "
								+ ex.getMessage());

			}
		}
		return newbitmap;

	}
	
	public void logMemoryUsage() {
		int memMB = (int) Runtime.getRuntime().maxMemory() / 1024;
		int total = (int) Runtime.getRuntime().totalMemory() / 1024;
		int free = (int) Runtime.getRuntime().freeMemory() / 1024;
	}

	/**
	 * 计算cache的size
	 * 
	 * @return cache的size
	 */
	private int computeCacheSize() {
		int memMB = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int total = (int) (Runtime.getRuntime().totalMemory() / 1024);
		int free = (int) (Runtime.getRuntime().freeMemory() / 1024);
		// All values are in KB: max heap minus heap in use, divided by 8. Example: max 65536,
		// total 20000, free 4000 gives 49536 / 8 = 6192.
		int availMB = memMB - total + free;
		int cacheSize = availMB / 8;
		return cacheSize;
	}
	/**
	 * Uses the same cache-then-download order as loadWebpBitmap, but with only the .jpg file and
	 * no API-level check.
	 */
	private Bitmap loadJpgBitmap(String url) {
		Bitmap newbitmap = null;
		if(!new File(StoragePaths.CACHE_DIR).exists()){
			new File(StoragePaths.CACHE_DIR).mkdirs();
		};
		File file = new File(StoragePaths.CACHE_DIR+Md5Utils.md5(url)+ ".jpg");
		if (file!=null&&file.exists()) {
			try {
				try {
					newbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				} catch (OutOfMemoryError e) {
					newbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_goods_image);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if (newbitmap == null) {
			try {
				URL imageurl = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) imageurl
						.openConnection();
				RequestSigner.addAuthHeaders(conn);
				conn.setConnectTimeout(30000);

				conn.setReadTimeout(30000);

				conn.setInstanceFollowRedirects(true);

				InputStream is = conn.getInputStream();

				OutputStream os = new FileOutputStream(file);

				copyStream(is, os);

				os.close();
				try {
					newbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				} catch (OutOfMemoryError e) {
					newbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_goods_image);
				}

			} catch (Exception ex) {

				Log.e("",
						"getBitmap catch Exception...\nmessage = "
								+ ex.getMessage());

			}
		}
		return newbitmap;
	}

	/**
	 * 根据url获取图片
	 * 
	 * @param url
	 *            图片地址
	 * @return Bitmap 图片对应的bitmap信息
	 */
	public Bitmap getCachedBitmap(String url) {
		return memoryCache.get(url);
	}

	/**
	 * 删除所有的cache
	 */
	public void clearCache() {
		this.viewUrls.clear();// 清空viewUrls
		if (this.memoryCache != null) {// 清空memoryCache
			if (memoryCache.size() > 0) {
				memoryCache.evictAll();
			}
		}
	}

	/**
	 * Keys both viewUrls and the cache by the URL with .webp appended. That suffix is how LoadTask
	 * picks the webp path and its jpg fallback.
	 */
	public void displayWebp(ImageView view, String url) {
		viewUrls.put(view, url+".webp");
		Bitmap cachedBitmap = getCachedBitmap(url+".webp");
		logMemoryUsage();
		if (cachedBitmap != null) {
			view.setImageBitmap(cachedBitmap);
		} else {
			// 用线程池提交任务
			submitLoad(url+".webp", view);
		}
	}

	/**
	 * Stores a bitmap only when the URL has no cached entry yet, so an existing entry is not
	 * replaced.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		Bitmap cachedBitmap = getCachedBitmap(url);
		if (cachedBitmap == null) {
			memoryCache.put(url, bitmap);
		}
	}

	// 该view已对应其他url(或没有url)时,返回true
	boolean isStale(ImageTag tag) {
		String url = viewUrls.get(tag.view);
		if (url != null && url.equals(tag.url)) {
			return false;
		}
		return true;
	}
	public void display(ImageView view, String url) {
		viewUrls.put(view, url);
		Bitmap cachedBitmap = getCachedBitmap(url);
		logMemoryUsage();
		if (cachedBitmap != null) {
			view.setImageBitmap(cachedBitmap);
		} else {
			// 用线程池提交任务
			submitLoad(url, view);
		}
	}

	public void displayCircle(ImageView view, String url) {
		displayStyle = "circle";
		viewUrls.put(view, url);
		Bitmap cachedBitmap = getCachedBitmap(url);
		logMemoryUsage();
		if (cachedBitmap != null) {
			view.setImageBitmap(CommonUtils.toRoundBitmap(cachedBitmap));
		} else {
			// 先显示默认图片,再用线程池提交任务
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_goods_image);
	

			view.setImageBitmap(CommonUtils.toRoundBitmap(bitmap));

			submitLoad(url, view);
		}
	}
	/**
	 * Runs on the UI thread and rechecks staleness there, because the view may have been rebound
	 * after LoadTask posted this. A null bitmap leaves the view unchanged.
	 */
	class DisplayTask implements Runnable {
		Bitmap bitmap;
		ImageTag tag;

		public DisplayTask(Bitmap bitmap, ImageTag tag) {
			this.bitmap = bitmap;
			this.tag = tag;
		}

		public void run() {

			if (isStale(tag)) {
				return;
			}
			if (bitmap != null) {
				if (displayStyle.equals("circle")) {
					tag.view.setImageBitmap(CommonUtils.toRoundBitmap(bitmap));
				} else {
					tag.view.setImageBitmap(bitmap);
				}
				
				fadeAnimation = AnimationUtils.loadAnimation(context,
						R.anim.image_alpha);
				tag.view.startAnimation(fadeAnimation);
			}
		}
	}
	private Animation fadeAnimation;
	/**
	 * LoadTask 任务 图像加载
	 */
	class LoadTask implements Runnable {
		ImageTag tag;

		LoadTask(ImageTag tag) {
			this.tag = tag;
		}

		public void run() {
			if (isStale(tag)) {
				return;
			}
			Bitmap bitmap = null;
			// Example: p.jpg.webp tries the webp loader, then loadJpgBitmap on p.jpg, removing the
			// five-character suffix. A URL with neither suffix leaves bitmap null.
			if(tag.url.endsWith(".webp")){
				bitmap = loadWebpBitmap(tag.url);
				if(bitmap != null){
					
				}else{
					bitmap = loadJpgBitmap(tag.url.subSequence(0, tag.url.length()-5).toString());
				}
			}else if(tag.url.endsWith(".jpg")){
				bitmap = loadJpgBitmap(tag.url);
			}
			// Cached under the suffixed URL, which matches the key that displayWebp reads.
			cacheBitmap(tag.url, bitmap);
			// Checked again because the download may take long enough for the view to be rebound.
			if (isStale(tag)) {
				return;
			}
			DisplayTask displayTask = new DisplayTask(bitmap, tag);
			// The view must belong to an Activity context, or this cast throws.
			Activity a = (Activity) tag.view.getContext();
			a.runOnUiThread(displayTask);
		}
	}
}
