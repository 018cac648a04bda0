/*
 * Downloads one URL into a cache file under StoragePaths.CACHE_DIR named by the MD5 of the URL,
 * and skips the request when that file already exists. download() creates the directory and picks
 * the target file on the calling thread, then submits a DownloadTask to a single-thread executor.
 * The task opens the connection, adds RequestSigner headers and streams the body into the file
 * with copyStream. targetFile is a field shared by download() and the task, and the task reads it
 * only after download() has set it.
 */
package com.brivavo.buyinhand.util;

import android.util.Log;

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

public class Downloader {

    private String url;
    private ExecutorService executor;
    private File targetFile;

    public Downloader(String reqUrl){
        url = reqUrl;
        // One worker thread, so tasks submitted through this instance run one at a time in
        // submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    class DownloadTask implements Runnable {

        String url;

        DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();

                // Headers must be added before getInputStream, which connects; request properties
                // cannot be changed after that.
                RequestSigner.addAuthHeaders(con);
                // 30 seconds each for connecting and for each read.
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);
                con.setInstanceFollowRedirects(true);

                //得到输入流
                InputStream in = con.getInputStream();
                OutputStream out = new FileOutputStream(targetFile);
                try {
                    copyStream(in, out);
                } catch (RuntimeException e) {
                    out.close();
                    targetFile.delete();
                    throw new IOException(e);
                }
                out.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void download(){

        File civiDir = new File(StoragePaths.CACHE_DIR);
        if (!civiDir.exists()) {
            new File(StoragePaths.CACHE_DIR).mkdirs();
        }
        // The same URL always maps to the same file name, which is what makes the existence check
        // below work as a cache.
        targetFile = new File(StoragePaths.CACHE_DIR + Md5Utils.md5(url));
        // An existing file counts as already downloaded, and no request is made.
        if (targetFile.exists() && targetFile != null) {
            return;
        }

        executor.submit(new DownloadTask(url));

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and any
     * exception is rethrown wrapped in RuntimeException.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];
            int size = 0;
            while ((size = is.read(bytes, 0, 1024)) != -1) {
                os.write(bytes, 0, size);
            }
        } catch (Exception e) {
            Log.e("", "CopyStream catch Exception...");
            throw new RuntimeException(e);
        }
    }

}
