/*
 * Shows logistics tracking entries in a RecyclerView and picks one of four row layouts by an
 * entry's place in the list. getItemViewType works out a type from the position.
 * onCreateViewHolder passes that type to createHolder to inflate the matching layout, and
 * onBindViewHolder fills in the time and description. Entries only ever arrive through addItems,
 * which appends them and redraws the whole list.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.LogisticsEntity;
import com.brivavo.buyinhand.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsViewHolder> {

    /**
     * The adapter owns this list; addItems copies entries into it rather than keeping the caller's
     * list.
     */
    private final List<LogisticsEntity> items = new ArrayList<>();

    public LogisticsViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Types 1, 2 and 3 each get their own layout; type 0 and any other value fall to the
        // default row layout.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.logistics_item_begin, parent, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.logsitics_item_second, parent, false);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.logistics_item_end, parent, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.logistics_item, parent, false);
                break;
        }
        return new LogisticsViewHolder(itemView);
    }

    /**
     * The timestamp goes through DateUtils for display, and the entity's context text becomes the
     * description line.
     */
    public void bindHolder(LogisticsViewHolder holder, int position) {
        LogisticsEntity entity = items.get(position);
        ((TextView) holder.findView(R.id.time)).setText(
                DateUtils.formatTimestamp(entity.getTime()));
        ((TextView) holder.findView(R.id.des)).setText(entity.getContext());
    }

    /**
     * Entries are appended, never replaced, so passing the same list twice shows each entry twice.
     * A null argument throws from addAll.
     */
    public void addItems(List<LogisticsEntity> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return items.size();
    }

    // 1 = first entry, 2 = second entry, 3 = last entry, 0 = any other entry
    @Override public int getItemViewType(int position) {
        // Worked cases: with 1 entry the only row is type 3; with 2 entries the types are 1, 3;
        // with 3 entries they are 1, 2, 3; with 5 entries they are 1, 2, 0, 0, 3. Position 1 is
        // tested before the last position, so with 3 entries the middle row is 2.
        if (items.size() == 1) {
            return 3;
        }

        if (items.size() == 2) {
            switch (position) {
                case 0:
                    return 1;
                case 1:
                    return 3;
            }
        }

        if (items.size() > 2) {
            if (position == 0) {
                return 1;
            }

            if (position == 1) {
                return 2;
            }

            if (position == items.size() - 1) {
                return 3;
            }
        }

        return 0;
    }

    @Override public void onBindViewHolder(LogisticsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {

        public LogisticsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up in the row on every call; no views are cached in the holder.
         */
        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
