/*
 * Closes the zoom screen when the photo view is tapped, reaching the activity through the
 * ImageLoadListener that created this listener.
 */
package com.belralio.mechatlibrary.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapFinishListener implements PhotoViewAttacher.OnViewTapListener {

    final ImageLoadListener imageLoadListener;

    ImageTapFinishListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public void onViewTap(final View view, final float x, final float y) {
        imageLoadListener.activity.finish();
    }
}
