/*
 * Encodes a bitmap as JPEG bytes, re-encoding at a quality lowered by 4 from 100 until the output
 * fits the limit. It can then recycle the bitmap, so a caller passing needRecycle true must not
 * draw it afterwards.
 */
package com.brivavo.buyinhand.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        int quality = 100;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // lower the JPEG quality until the result is at most 30 KB
        while (os.toByteArray().length / 1024 > 30) {
            os.reset();
            quality -= 4;
            // Quality runs 100, 96, … 4, and the next step reaches 0, so one last pass at 1 is
            // kept whatever its size. The size test uses integer division by 1024, so anything up
            // to 31743 bytes already passes.
            if (quality > 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 1, os);
                break;
            }
        }
        byte[] byteArray = os.toByteArray();
        quality = byteArray.length;
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return byteArray;
    }

}
