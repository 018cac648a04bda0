/*
 * RecyclerView that adds no behaviour; it has only attribute-set constructors, so it is built
 * through layout inflation with an AttributeSet.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BannerRecyclerView extends RecyclerView {

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
