/*
 * Shows a popup ad in a dialog sized from the screen width. The image URL comes from the
 * "intent_key1" argument, and a tap on the image routes to the "intent_key2" argument.
 * onCreateView inflates the layout, wires the close and image clicks and stores the image view.
 * onStart then sizes the window and starts loadAd, so the load relies on adImageView already being
 * set. GIF URLs load as animated drawables; all other URLs load as bitmaps shown with rounded
 * corners.
 */
package com.brivavo.buyinhand.activity;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.UrlRouter;

public class PopupAdDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and used by loadAd and its bitmap callback; it stays null until the
     * view is created.
     */
    private ImageView adImageView;

    @Override
    public void onClick(View v) {
        // Both branches end by dismissing the dialog, but only the image click routes to the ad
        // target first.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.gifImageView) {
            /** 广告弹窗点击跳转*/
            UrlRouter.route(getActivity(), getArguments().getString("intent_key2"));
            dismiss();
        }
    }

    /**
     * Wraps the decoded bitmap in a drawable with a corner radius of 10 pixels and antialiasing,
     * so the rounded edges are smoothed.
     */
    private Drawable toRoundedDrawable(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(10);
        drawable.setAntiAlias(true);
        return drawable;
    }

    private void loadAd(String imgUrl) {
        //动态uri
        if (imgUrl.endsWith(".gif")) {
            // This target plays an animated GIF drawable in the view instead of showing only one
            // frame.
            com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(adImageView);
            Glide.with(getActivity()).load(imgUrl)
                    .into(target);
        } else {
            Glide.with(getActivity()).load(imgUrl).asBitmap().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(adImageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    // The bitmap arrives asynchronously, and toRoundedDrawable needs getResources,
                    // which throws on a detached fragment, so a late result dismisses the dialog
                    // instead.
                    if (!isAdded()) {
                        dismiss();
                    } else {
                        Drawable drawable = toRoundedDrawable(resource);
                        adImageView.setImageDrawable(drawable);
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content view is set, which happens after
        // onCreateView.
        super.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.popup_ad_layout, container, false);

        //关闭图标
        view.findViewById(R.id.close).setOnClickListener(this);
        adImageView = (ImageView) view.findViewById(R.id.gifImageView);
        adImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog背景大小
        int realWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (realWidth * 0.8);
        // The height keeps the 564:514 ratio of the width, plus a fixed 144 pixels; for a
        // 1080-pixel screen, width = 864 and 864*514/564 = 787.4, truncated to 787, giving a
        // height of 931.
        int height = (int) (width * 514 / 564f);
        height = 144 + height;
        getDialog().getWindow().setLayout(width, height);

        // Arguments must be present, and a null URL would throw at endsWith in loadAd.
        String imgUrl = getArguments().getString("intent_key1");
        loadAd(imgUrl);
    }
}
