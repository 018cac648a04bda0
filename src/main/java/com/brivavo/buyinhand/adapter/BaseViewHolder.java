/*
 * A RecyclerView holder that caches child views by id, so repeated binds skip findViewById. It
 * also records the click listeners it installs, so an adapter can fetch one later with
 * getClickListener and rebind it instead of making a new one. Taps on the whole row go to the
 * OnItemClickListener together with the holder itself, when a listener has been set.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SparseArray<View> views;
    private OnItemClickListener listener;
    private SparseArray<View.OnClickListener> clickListeners;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        views = new SparseArray<>();
        clickListeners = new SparseArray<>();
    }

    /**
     * Type 0 makes the row clickable like the one-argument constructor; any other type leaves the
     * row without this holder as its click handler.
     */
    public BaseViewHolder(View itemView, int type) {
        super(itemView);
        views = new SparseArray<>();
        clickListeners = new SparseArray<>();
        if (type == 0) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * The cast is unchecked. An id not found in the layout stores null, and null reads as a miss,
     * so that lookup repeats on every call.
     */
    private <T extends View> T findView(int id) {
        View result = views.get(id);
        if (result == null) {
            result = itemView.findViewById(id);
            views.put(id, result);
        }
        return (T) result;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public BaseViewHolder setRating2(int id, float rating) {
        RatingBar rb = getRatingBar(id);
        rb.setRating(rating);
        return this;
    }

    /**
     * Returns this so text calls can be chained, as the adapters do.
     */
    public BaseViewHolder setText2(int id, String value) {
        TextView textView = findView(id);
        textView.setText(value);
        return this;
    }

    /**
     * The listener is stored as well as set, so getClickListener can return it on a later bind.
     */
    public void setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        clickListeners.put(viewId, listener);
    }

    interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public View getView(int id) {
        return findView(id);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, this);
        }
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public RatingBar getRatingBar(int id) {
        return findView(id);
    }

    /**
     * Null when setOnClickListener2 has not been called for this id.
     */
    public View.OnClickListener getClickListener(int id) {
        return clickListeners.get(id);
    }
}
