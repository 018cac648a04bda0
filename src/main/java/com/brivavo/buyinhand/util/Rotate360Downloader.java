/*
 * Downloads 70 frames of a rotating product view on one worker thread. The frames go into a
 * directory named with Md5Utils.md5 of the base URL. startDownload queues one task per frame, and
 * each task fetches base/N.jpg.webp and writes it. The task then increments downloadedCount and
 * posts progress to DownloadProgressHandler, which unlocks the viewer after the 70th frame.
 */
package com.brivavo.buyinhand.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.entity.Rotate360GoodsEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Rotate360Downloader {
	Context context;
	Rotate360GoodsEntity goods;
	TextView progressView;
	LinearLayout container;
	private ExecutorService executor;
	private File dir;
	int downloadedCount = 0;
	/**
	 * Binds to the constructing thread's looper, so progress updates run on that thread. The
	 * downloader must be built on a looper thread.
	 */
	private Handler handler = new DownloadProgressHandler(this);
	
	public Rotate360Downloader(Context context,Rotate360GoodsEntity rotateGoods,TextView view,LinearLayout container){
		this.context = context;
		this.goods = rotateGoods;
		this.progressView = view;
		this.container = container;
		executor = Executors.newFixedThreadPool(1);
	}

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
			// Unlike ImageLoader.copyStream, this rethrows so the frame task can delete the
			// partial file.
			throw new RuntimeException(ex);

		}
	}
	public void startDownload(){
		new File(StoragePaths.ROTATE_DIR).mkdirs();
		dir = new File(StoragePaths.ROTATE_DIR + Md5Utils.md5(goods.getGoods_360img()));
		dir.mkdirs();
		// Frames are named 0.jpg.webp to 69.jpg.webp. The 70 here must match the count checked in
		// FrameDownloadTask and the /70 shown by the handler.
		for(int i=0;i<70;i++){
			executor.submit(new FrameDownloadTask(i+".jpg"+".webp"));
		}
	}
	class FrameDownloadTask implements Runnable{
		String fileName;
		FrameDownloadTask(String fileName){
			 this.fileName = fileName;
		 }
		@Override
		public void run() {
			Message msg = new Message();
			try {
				URL url = new URL(goods.getGoods_360img() + "/" + fileName);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				RequestSigner.addAuthHeaders(conn);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);

				InputStream inputStream = conn.getInputStream();
				File frameFile = new File(dir.getAbsolutePath()+File.separator+fileName);
				OutputStream outputStream = new FileOutputStream(frameFile);
				try {
					copyStream(inputStream, outputStream);
				} catch (RuntimeException e) {
					// Closes and deletes the partial frame, so no truncated file remains.
					outputStream.close();
					frameFile.delete();
					throw new IOException(e);
				}
				outputStream.close();
				// Only completed frames count. One failed frame keeps the total below 70, and the
				// viewer stays locked.
				downloadedCount++;
				Log.d("rotate360", downloadedCount + "");
				if(downloadedCount==70){
					msg.what = 0;
					handler.sendMessage(msg);
				}else{
					msg.what = 6;
					handler.sendMessage(msg);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
