/*
 * Generic base for RecyclerView lists that use one layout, where a subclass supplies the layout
 * resource and bindItem. The adapter owns the item list, and every mutator here calls
 * notifyDataSetChanged once after it changes the list. Each new holder gets this adapter as its
 * click listener. A click reaches the registered OnHolderClickListener only when one is set and
 * canClick accepts the holder's position.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter implements
        BaseViewHolder.OnItemClickListener {
    /**
     * Subclasses and getItems work on this same list, so changing it outside the mutators needs a
     * manual notify.
     */
    protected final List<T> items;
    private OnHolderClickListener mListener;

    protected abstract void bindItem(BaseViewHolder holder, int position, T entity);

    protected abstract int getLayoutRes();

    public BaseListAdapter() {
        items = new ArrayList<>();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // Routes every row click through onItemClick so canClick can filter it.
        holder.setOnItemClickListener(this);
        return holder;
    }

    public void removeAt(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, BaseViewHolder holder) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending, and
        // the default canClick accepts it.
        if (mListener != null && canClick(holder.getAdapterPosition())) {
            mListener.onHolderClick(holder);
        }
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    public void setItemClickListener(OnHolderClickListener listener) {
        mListener = listener;
    }

    public void addItem(T goods) {
        items.add(goods);
        notifyDataSetChanged();
    }

    public void addItems(List<T> goods) {
        items.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * With clear false the items are appended, and with clear true they replace the list; both
     * paths go through addItems, so only one notify is sent.
     */
    public void setItems(List<T> items, boolean clear) {
        if (clear) {
            this.items.clear();
        }

        addItems(items);
    }

    /**
     * Hook for subclasses to block clicks on certain positions, such as non-data rows.
     */
    public boolean canClick(int position) {
        return true;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static interface OnHolderClickListener {
        void onHolderClick(BaseViewHolder holder);
    }
}
