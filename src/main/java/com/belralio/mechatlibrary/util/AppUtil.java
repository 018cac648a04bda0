/*
 * Static helpers shared by the chat library. Login only records a flag in ChatConfig and answers a
 * callback, and getBaseParams collects the device facts sent with user attributes. buildCookie
 * derives a stable cookie from an app user id. The remaining helpers handle bitmaps and bytes and
 * place pictures and voice recordings under "mechat/pic" and "mechat/voice" in the app's external
 * files folder, or in internal storage when there is none. Nothing is kept between calls except
 * what ChatConfig stores.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.belralio.mechatlibrary.MCClient;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.belralio.mechatlibrary.model.VoiceFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Device, identity and file helpers of the chat library.
 */
public class AppUtil {
    /**
     * The limit is met by power-of-two subsampling, so a result can be barely over half of it: a
     * 1290 px side decodes at 645 px.
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * Logs the mobile cookie in to the unit: the login is recorded in the config, then the callback
     * (optional) hears the result. Without a cookie or unit id there is nothing to log in to.
     */
    public static void login(Context context, String cookie, String unitId, ResultCallback callback, ChatConfig config) {
        // The check comes before any write, so a refused login leaves the config unchanged.
        if (cookie == null || unitId == null) {
            Logger.warn("AppUtil", "login without cookie or unitid");
            if (callback != null) {
                callback.onFailure("unknow");
            }
            return;
        }
        // The flag is keyed by the unit id currently stored in the config. The unitId argument is
        // only checked for null, so the config must already hold the unit this login is for.
        config.setLoggedIn(cookie);
        if (callback != null) {
            callback.onSuccess("login success");
        }
    }

    /**
     * Registering a cookie with the unit is the same step as logging it in.
     */
    public static void register(Context context, String cookie, String unitId, ResultCallback callback, ChatConfig config) {
        login(context, cookie, unitId, callback, config);
    }

    /**
     * Finishes an initialisation that had to fetch the unit id: logs the stored cookie in to the new
     * unit and reports success.
     */
    public static void completeInit(Context context, String appKey, String unitId, ResultCallback callback, ChatConfig config) {
        // No callback is passed, so a missing cookie only logs a warning, and success is still
        // reported below.
        login(context, config.getCookie(), unitId, null, config);
        Logger.debug("AppUtil", "completeInit appKey = " + appKey + " unitid = " + unitId);
        if (callback != null) {
            callback.onSuccess("initialize SDK success");
        }
    }

    /**
     * The app key stored by MCClient.init, or null (also for a null context).
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return null;
        }
        // A fresh ChatConfig reads the same preferences file, so values written through any other
        // instance are seen.
        return new ChatConfig(context).getAppKey();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    /**
     * Device and app facts sent with the user attributes.
     */
    public static Map<String, String> getBaseParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        // Values can be null: the app key when none is stored, and the version name when the
        // package declares none.
        params.put("appkey", getAppKey(context));
        params.put("platform", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("appName", getAppName(context));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("appVersion", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("AppUtil", "no package info " + e);
        }
        params.put("sdkVersion", MCClient.getSdkVersion());
        return params;
    }

    /**
     * The mobile cookie of an app user: "006600" and 18 hex digits of the MD5 of the user id, so the
     * same app user always gets the same cookie (24 characters, like the generated ones).
     */
    public static String buildCookie(String appUserId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null appUserId throws NullPointerException here. The IOException branch exists
            // because getBytes declares UnsupportedEncodingException, which UTF-8 never raises.
            byte[] hash = digest.digest(appUserId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("006600");
            for (byte b : hash) {
                // Masking to 0..255 gives each byte two lowercase hex digits, 32 in all for the
                // 16-byte hash.
                sb.append(String.format("%02x", b & 0xff));
            }
            // The prefix takes 6 characters and the first 18 hex digits follow, so the last 14 hex
            // digits are dropped.
            return sb.substring(0, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Decodes an image file scaled down so that its longer side is at most 1280 px; null when the
     * file is not an image.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample until the longer side fits. A 5000 x 3000 picture tries 5000, 2500
        // and 1250, then decodes at sample 4, about 1250 x 750. When the bounds pass fails, the
        // sizes are -1, the loop stops at 1 and the second decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap readBitmap(String path) {
        return decodeBitmap(path);
    }

    /**
     * Camera pictures arrive lying on their side: a picture wider than high is turned 90 degrees
     * clockwise. Others, and null, come back unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= bitmap.getHeight()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Returns a new bitmap and leaves the input as it is, so the caller holds both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the picture folder.
     */
    public static void saveImage(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // getPicDirPath creates the folder first, and a file with the same name is overwritten.
        File file = new File(getPicDirPath(context), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100 for saved files, against 80 in bitmapToBytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.warn("AppUtil", "saveImage failed " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Encodes in memory at JPEG quality 80; the bitmap must not be null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * The whole file; an empty array when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is collected in memory; the buffer size sets only the size of each
            // read step.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.warn("AppUtil", "readBytes failed " + e);
            return new byte[0];
        } finally {
            // Closes the stream on both the success and the failure path.
            close(in);
        }
    }

    public static boolean isVoiceFileAvailable(VoiceFile voice) {
        if (voice == null || voice.getLocalPath() == null) {
            return false;
        }
        File file = new File(voice.getLocalPath());
        // A path that names a folder or an empty file counts as unavailable.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Where the voice message is stored on this device.
     */
    public static File getVoiceFile(Context context, VoiceFile voice) {
        // Built from the message id and not from getLocalPath, so it names the place getVoicePath
        // assigns whatever path the message carries.
        return new File(getVoicePath(context, voice.getId()));
    }

    /**
     * The recording (or download) path of the voice message with this id: an AMR file in the voice
     * folder.
     */
    public static String getVoicePath(Context context, String id) {
        // Example: id "17" gives the voice folder plus "/17.amr". The id is used as given, so a
        // null id gives "null.amr".
        return getDir(context, "voice").getAbsolutePath() + "/" + id + ".amr";
    }

    /**
     * Folder of camera pictures and of the copies sent.
     */
    public static String getPicDirPath(Context context) {
        return getDir(context, "pic").getAbsolutePath();
    }

    private static File getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "mechat/" + name);
        // Also creates missing parent folders; a folder that already exists is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * Lets finally blocks close streams without a try of their own; a failed close is only logged.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.warn("AppUtil", "close failed " + e);
            }
        }
    }
}
