/*
 * Adds one thing to GetMoreListView: a click listener type whose parent argument is this list
 * rather than a plain AdapterView.
 */
package com.brivavo.buyinhand.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.brivavo.buyinhand.widget.GetMoreListView;

/**
 * Base of the goods lists in this package: a list that loads more at its end. Item clicks go to an
 * {@link OnItemClickListener} that receives this list as the parent.
 */
public abstract class AbstractListView<T extends ListAdapter> extends GetMoreListView {

    /**
     * This nested name hides AdapterView.OnItemClickListener inside the class, which is why the
     * wrapper below names the platform type in full.
     */
    public interface OnItemClickListener {
        void onItemClick(AbstractListView<?> parent, View view, int position, long id);
    }

    public AbstractListView(Context context) {
        super(context);
    }

    public AbstractListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overloads rather than overrides the platform setter, since the parameter type differs. It
     * installs a wrapper that passes every click on with this list as the parent and view,
     * position and id unchanged.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(AbstractListView.this, view, position, id);
            }
        });
    }
}
