/*
 * Downloads up to 70 rotation frames named "0.jpg.webp" to "69.jpg.webp" from a base URL into a
 * folder named by the URL's MD5 hash under the rotate directory. Frames already listed for the
 * path are skipped, and frames that fail are left for a later run. After each saved frame it
 * broadcasts progress as "path,done,total".
 */
package com.brivavo.buyinhand.service;

import android.app.IntentService;
import android.content.Intent;

import com.brivavo.buyinhand.util.WebpFileLister;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadImageService extends IntentService {
    /**
     * Number of frame indices tried and the total reported in each progress broadcast.
     */
    private int maxImageCount = 70;

    public DownloadImageService() {
        // Names the worker thread that runs onHandleIntent.
        super("Rotate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getExtras().getString("intent_key1", "");
        Logger.log(getClass().getSimpleName(), "" + path);
        // Hashing the URL gives the same folder on every run for a given path, so later runs add
        // to earlier downloads.
        String dir = Md5Utils.md5(path);
        File file = new File(StoragePaths.rotateDir, dir);

        // If the folder is missing and cannot be created, the whole request is abandoned.
        if (!file.exists() && !file.mkdirs()) {
            return;
        }

        String[] fileLists = new WebpFileLister().listWebpFiles(path);
        List<String> fileList = null;
        int current = 0;

        if (fileLists != null && fileLists.length > 0) {
            fileList = new ArrayList<>(Arrays.asList(fileLists));
            // Frames already present seed the progress count, e.g. 10 existing files make the next
            // broadcast report 11.
            current = fileList.size();
        }

        for (int i = 0; i < maxImageCount; i++) {
            File frame = null;
            try {
                String name = i + ".jpg.webp";

                // Existing frames are not fetched again and do not raise the count.
                if (fileList != null && fileList.contains(name)) {
                    continue;
                }

                String url = path + File.separator + name;
                URL uri = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                int code = conn.getResponseCode();
                Logger.log(getClass().getSimpleName(), "Code->" + code);

                // Non-200 responses skip the frame without counting it or sending a broadcast.
                if (code != HttpURLConnection.HTTP_OK) {
                    continue;
                }

                InputStream in = conn.getInputStream();
                // The frame file is assigned before its stream opens, so a failure during copying
                // can find it and delete it.
                frame = new File(StoragePaths.rotateDir + dir + File.separator + name);
                OutputStream out = new FileOutputStream(frame);
                byte[] buffer = new byte[1024];
                int read;

                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                in.close();
                out.close();
                conn.disconnect();

                Intent intentR = new Intent("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE");
                intentR.putExtra("intent_key1", path + "," + (++current) + "," + maxImageCount);
                sendBroadcast(intentR);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(getClass().getSimpleName(), "Download failed->" + e);
                // Removes the partial file so it is not left behind as a finished frame.
                if (frame != null) {
                    frame.delete();
                }
            }
        }
    }

}
