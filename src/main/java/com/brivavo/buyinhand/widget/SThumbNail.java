/*
 * LinearLayout that shows one inflated item per image file, with a downsampled decode of the file
 * as the item background. Clicking an item reports its path; clicking its icon view removes the
 * item and reports path and name. Adding also reports to the listener, which must be set through
 * setiThumbnail before these calls to receive them.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivavo.buyinhand.R;

public class SThumbNail extends LinearLayout {
    private Context context;
    private ThumbnailListener listener;

    public SThumbNail(Context context) {
        super(context);
        this.context = context;
    }

    public SThumbNail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Rounds computeSampleSize up: to a power of two when it is 8 or less, otherwise to the next
     * multiple of 8. For example 3 gives 4 and 17 gives 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;  //移位
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Either limit is off when -1. lowerBound is the smallest scale that keeps the pixel count
        // at or under maxNumOfPixels; upperBound is the largest that keeps both sides at least
        // minSideLength, or 128 when that limit is unset.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the two ranges do not overlap, the pixel limit wins.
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

    public void addThumbnail(final String path, final String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the pixel limit of 22,500 is used. A 3000 x 2000 image gives ceil(sqrt(266.7)) =
        // 17, rounded up to 24.
        options.inSampleSize = calculateInSampleSize(options, -1, 225 * 100);
        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        // An OutOfMemoryError is swallowed; when it happens before addView, no item is added and
        // onThumbnailAdd is not called.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            final View itemView = LayoutInflater.from(context).inflate(R.layout.sthumbnail_view, null);
            itemView.findViewById(R.id.parent_view).setBackgroundDrawable(new BitmapDrawable(bitmap));
            View ib = itemView.findViewById(R.id.icon_img);
            addView(itemView);
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes only this item view, then reports the same path and name it was
                    // added with.
                    removeView(itemView);
                    if (listener != null) {
                        listener.onThumbnailRemove(path, name);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onThumbnailClick(path);
                    }
                }
            });
            if (listener != null) {
                if (listener != null) {
                    listener.onThumbnailAdd(path, name);
                }
            }
        } catch (OutOfMemoryError e) {
        }
    }

    public void setiThumbnail(ThumbnailListener iThumbnail) {
        this.listener = iThumbnail;
    }

    public interface ThumbnailListener {
        void onThumbnailClick(String path);

        void onThumbnailRemove(String path, String name);

        void onThumbnailAdd(String path, String name);
    }
}
