/*
 * Encodes a bitmap as JPEG, lowering quality step by step until the output fits the 30 KB limit or
 * the lowest quality is reached, then optionally recycles the bitmap.
 */
package com.brivavo.buyinhand.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    /**
     * 对图片进行压缩
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean recycleImg) {
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The check uses integer division, so up to 31743 bytes passes (31743 / 1024 = 30).
        // Quality runs 100, 96, ..., 4. The next step reaches 0, so the last try uses quality 1
        // and stops whatever its size.
        while (baos.toByteArray().length / 1024 > 30) { // 循环判断如果压缩后图片是否大于30KB,大于继续压缩
            baos.reset();// 重置baos即清空baos
            quality -= 4;// 每次都减少4
            if (quality > 0) {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 1, baos);// 以最低质量压缩，把压缩后的数据存放到baos中
                break;// 已是最低质量，无法再压缩
            }
        }
        byte[] array = baos.toByteArray();
        int size = array.length;
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycling after encoding means the caller must not draw or reuse the bitmap afterwards.
        if (recycleImg) {
            bmp.recycle();
        }
        return array;
    }


}
