/*
 * When the zoom screen's image finishes loading, wraps the image view in a PhotoViewAttacher for
 * zoom and pan, and makes a tap on it close the screen.
 */
package com.belralio.mechatlibrary.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import uk.co.senab.photoview.PhotoViewAttacher;

class ImageLoadListener extends SimpleImageLoadingListener {

    final ZoomImageActivity activity;

    ImageLoadListener(ZoomImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadingComplete(final String imageUri, final View view,
            final Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The attacher is created only after loading so it works on the loaded picture; it is
        // stored on the activity so the attacher stays referenced.
        activity.imageAttacher = new PhotoViewAttacher(activity.imageView);

        activity.imageAttacher.setOnViewTapListener(new ImageTapFinishListener(this));
    }
}
