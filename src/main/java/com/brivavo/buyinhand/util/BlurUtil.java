/*
 * Works on the bitmap as an int array of packed ARGB values. pixels and buffer swap roles in each
 * pass, and only the intermediate bitmaps this method makes itself are recycled.
 */
package com.brivavo.buyinhand.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the frosted background behind the product page. The work is done on a
 * scaled-down copy with a box blur run three times (close to a Gaussian blur), then scaled back.
 */
public class BlurUtil {

    private static final float SCALE = 0.25f;

    /**
     * Returns a new blurred bitmap of the same size; the source is left as it is. The radius is
     * in source pixels (25 gives a strong blur).
     */
    public static Bitmap blur(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // Example: a 400 by 300 source becomes 100 by 75; Math.max keeps a tiny source at least 1
        // by 1.
        int width = Math.max(1, Math.round(source.getWidth() * SCALE));
        int height = Math.max(1, Math.round(source.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // The radius shrinks with the image: 25 becomes round(6.25) = 6, so each pass averages up
        // to 13 pixels per axis. A radius of 0 or less still gives 1.
        int r = Math.max(1, Math.round(radius * SCALE));

        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the loop the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, width, height, r);
            boxBlurVertical(buffer, pixels, width, height, r);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the source itself when no scaling is needed, as with a 1
        // by 1 source; recycling it then would destroy the caller's bitmap.
        if (small != source) {
            small.recycle();
        }
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        // Same guard: blurred is recycled only when a separate scaled copy was made.
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the row ends and n counts only the pixels inside it, so
                // edge pixels average fewer neighbours instead of reading past the row.
                for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++) {
                    int c = in[row + k];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would turn alpha
                    // above 127 negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[row + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Uses the same clipped window as the horizontal pass, walking down column x with
                // a stride of w.
                for (int k = Math.max(0, y - r); k <= Math.min(h - 1, y + r); k++) {
                    int c = in[k * w + x];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
