/*
 * Shrinks an image file into a JPEG at quality 50 in the temp directory, aiming at about 800000
 * pixels. compressImage reads only the bounds, then gets a sample factor from
 * calculateInSampleSize, which rounds the raw factor from computeSampleSize. It then decodes the
 * image, writes it and recycles the bitmap.
 */
package com.brivavo.buyinhand.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapCompressor {
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqPixels) {
		int initialSize = computeSampleSize(options, reqWidth, reqPixels);
		int roundedSize;
		
		// Example: a raw factor of 5 becomes 8 by doubling through 1, 2, 4, 8. A raw 10 becomes 16
		// via (10+7)/8*8.
		if (initialSize <= 8) {
			roundedSize = 1;
			
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
            }
			
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
		
		return roundedSize;
    }
	
	public static String compressImage(String path){
		int ppi = 800000;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(path, options);
		// A width of -1 leaves only the pixel limit in force, so the factor comes from the lower
		// bound alone.
		options.inSampleSize = calculateInSampleSize(options, -1,ppi);
		options.inJustDecodeBounds = false;

		String file = StoragePaths.TEMP_DIR+System.currentTimeMillis()+"_pic.jpg";
		
		try {
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			File f = new File(file);
			BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(f));
			bm.compress(Bitmap.CompressFormat.JPEG, 50, fileOut);
			fileOut.flush();
			fileOut.close();
			bm.recycle();
		} catch (Exception e) {
			// An empty path tells the caller that decoding or writing failed.
			file = "";
		}
		
		return file;
	}

	private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		
		// Example: a 4000x3000 image with a budget of 800000 gives ceil(sqrt(15)) = 4, so each
		// side is decoded at a quarter.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		
		if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
		
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
		}
	}
}
