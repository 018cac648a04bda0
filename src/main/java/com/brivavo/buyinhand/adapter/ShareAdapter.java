/*
 * Lists share targets, each with an icon and a title taken from an ImageStringEntity. Each icon is
 * sized to a square one fifth of the screen width. onCreateViewHolder and onBindViewHolder hand
 * off to createItemHolder and bindItem, which work with the typed ShareViewHolder. A tap reports
 * the row's layout position to the ShareItemClickListener.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ShareItemClickListener listener;
    private List<ImageStringEntity> data;
    /**
     * Screen width from ViewUtil, read once when the adapter is built; bindItem uses it to size
     * each icon.
     */
    private int itemWidth;

    public ShareAdapter(Context context, List<ImageStringEntity> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        itemWidth = ViewUtil.getScreenWidth(context);
    }

    public ShareViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.share_platform_item, parent, false);
        // The holder keeps the listener it gets here, so setOnItemClickListener must be called
        // before holders are created, or those holders keep the old value.
        return new ShareViewHolder(view, listener);
    }

    public void setOnItemClickListener(ShareItemClickListener l) {
        listener = l;
    }

    public void bindItem(ShareViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Integer division: a width of 1080 gives a 216 by 216 icon, and 1079 gives 215.
        params.width = itemWidth / 5;
        params.height = params.width;
        holder.image.setLayoutParams(params);

        holder.image.setImageDrawable(data.get(position).getDrawable());
        holder.title.setText(data.get(position).getTitle());
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ShareItemClickListener listener;
        ImageView image;
        TextView title;

        public ShareViewHolder(View itemView, ShareItemClickListener listener) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is read at tap time, so it reflects where the row is now, not
                // where it was first bound.
                listener.onItemClick(v, this.getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Size is read from the list on every call, so changes to that list show once the adapter
        // is notified.
        return data.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder,
                                 int position) {
        bindItem((ShareViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                int viewType) {
        // Every holder comes from createItemHolder, which is why the cast in onBindViewHolder
        // holds.
        android.support.v7.widget.RecyclerView.ViewHolder holder = createItemHolder(parent,
                viewType);
        return holder;
    }

    public interface ShareItemClickListener {
        void onItemClick(View view, int position);
    }
}
