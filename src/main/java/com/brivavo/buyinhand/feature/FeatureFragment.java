/*
 * One introduction page: onCreate reads the page index from the "TYPE" argument, then onCreateView
 * inflates frg_feature, shows the matching image center-cropped and wires the entry view. Tapping
 * the entry view starts SlidingMenuFragmentActivity and finishes the host activity, the same exit
 * FeatureTouchListener takes after a drag on the last page.
 */
package com.brivavo.buyinhand.feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;

public class FeatureFragment extends Fragment implements View.OnClickListener {

    /**
     * Page index 0 to 4; it stays 0, and so shows the first image, when no arguments were set.
     */
    private int pageType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry:
                Intent it = new Intent();
                it.setClass(getActivity(), SlidingMenuFragmentActivity.class);
                // SINGLE_TOP reuses the target if it is already on top of the task. finish() then
                // removes the introduction so Back does not return to it.
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FeatureActivity sets the arguments before the pager attaches the fragment, and onCreate
        // runs before onCreateView, so pageType is set before the image is chosen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frg_feature, container, false);
        contentView.findViewById(R.id.entry).setOnClickListener(this);
        ImageView entryViews = (ImageView) contentView.findViewById(R.id.introduce);
        entryViews.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A pageType outside 0 to 4 leaves the image unset by this code.
        if (pageType == 0) {
            entryViews.setImageResource(R.drawable.feature);
        } else if (pageType == 1) {
            entryViews.setImageResource(R.drawable.feature2);
        } else if (pageType == 2) {
            entryViews.setImageResource(R.drawable.feature3);
        } else if (pageType == 3) {
            entryViews.setImageResource(R.drawable.feature4);
        } else if (pageType == 4) {
            entryViews.setImageResource(R.drawable.feature5);
        }
        return contentView;
    }

}
