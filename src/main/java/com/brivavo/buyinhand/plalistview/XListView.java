/*
 * Concrete goods list: it passes its constructors through to AbstractListView and gives
 * GetMoreListView's load-more listener a name in this package.
 */
package com.brivavo.buyinhand.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.brivavo.buyinhand.widget.GetMoreListView;

/**
 * Goods list that asks for the next page when its last row comes into view (see
 * {@link GetMoreListView}).
 */
public class XListView extends AbstractListView<ListAdapter> {

    /**
     * Adds no methods, so any implementation is also a GetMoreListView.OnLoadMoreListener and can
     * be registered there.
     */
    public interface OnLoadMoreListener extends GetMoreListView.OnLoadMoreListener {
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
