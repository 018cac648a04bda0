/*
 * Extends the list adapter with header views before the items and an optional footer after them,
 * all in one RecyclerView position space. getItemViewType, createHolder and bindHolder each decode
 * a position or view type using the order headers, items, footer. Example: 2 headers, 5 items and
 * a footer give 8 positions: 0 and 1 have header types MIN_VALUE and MIN_VALUE + 1, 2 to 6 are
 * items 0 to 4, and 7 is the footer. Only item positions are bound; header and footer holders wrap
 * their views unchanged.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends BaseListAdapter<T> {

    // header view types count up from headerBaseType, one per header
    private final int headerBaseType = Integer.MIN_VALUE;
    /**
     * The footer type sits 100 above the header base, so it stays distinct from header types while
     * there are fewer than 100 headers.
     */
    private final int footerType = headerBaseType + 100;
    private final int normalType = 0;

    private List<View> headers = null;
    private View footer = null;

    public HeaderFooterAdapter() {
        headers = new ArrayList<>();
    }

    public int countHeaders() {
        return headers.size();
    }

    private int countFooter() {
        return hasFooter() ? 1 : 0;
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // A header type is headerBaseType plus the header index, so subtracting the base gives the
        // index into headers.
        if (viewType < countHeaders() + headerBaseType) {
            holder = new BaseViewHolder(headers.get(viewType - headerBaseType), -2);
        } else if (viewType == footerType) {
            holder = new BaseViewHolder(footer, -1);
        } else if (viewType == normalType) {
            holder = super.createHolder(parent, viewType);
        } else {
            throw new RuntimeException("The method onCreateViewHolder() " +
                    "get the wrong viewType, you should pass the correct viewType");
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return countHeaders() + items.size() + countFooter();
    }

    @Override
    public int getItemViewType(int position) {
        int headersCount = countHeaders();
        // Each header gets its own type, so RecyclerView never reuses one header's holder for
        // another header.
        return position < headersCount ? headerBaseType + position
                : position < headersCount + items.size() ? normalType : footerType;
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        int count;
        // Header and footer positions are skipped, and the item index is the position minus the
        // header count.
        if (position >= (count = countHeaders())
                && position < items.size() + count)
            bindItem(holder, position - count, items.get(position - count));
    }

    @Override
    public void addItem(T item) {
        items.add((T) item);
        notifyDataSetChanged();
    }

    @Override
    public boolean canClick(int position) {
        return !isFooterPosition(position) && !isHeaderPosition(position);
    }

    public void setFooter(View footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        // Unlike clearHeaders, this also drops every header and the footer.
        super.clearItems();
        headers.clear();
        this.footer = null;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public T getItem(int position) {
        // The position is an adapter position, so it is shifted by the header count before the
        // item lookup.
        return (T) super.getItem(position - getHeaderCount());
    }

    public boolean hasFooter() {
        return this.footer != null;
    }

    public boolean isFooterPosition(int position) {
        // When a footer is present it is always at the last position.
        return hasFooter() && position == getItemCount() - 1;
    }

    public void clearFooter() {
        super.clearItems();
        footer = null;
        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        // True for positions 0 to countHeaders - 1.
        return countHeaders() > position;
    }

    public void clearHeaders() {
        headers.clear();
        notifyDataSetChanged();
    }

    public boolean hasHeaders() {
        return countHeaders() > 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
