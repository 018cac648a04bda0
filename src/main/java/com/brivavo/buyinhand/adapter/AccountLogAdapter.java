/*
 * Shows account log records in a RecyclerView and picks each row's layout from the entity's own
 * type value. Type 0 gets the full record layout with time, description and points, and type 1
 * gets the alternate layout with only the time. Any other type gets an empty plain View and binds
 * nothing. addLogs only appends, so the caller has to notify the RecyclerView itself. A separate
 * set of string keys can be marked and queried, and the binding code never reads it.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AccountLogEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountLogAdapter extends RecyclerView.Adapter {
    private final int viewTypeRecord = 0;
    private final int viewTypeRecordAlt = 1;

    /**
     * Works as a set: only true is ever stored, so isChecked tests whether a key is present, and
     * marking the same key twice changes nothing.
     */
    private Map<String, Boolean> checkedKeys;
    private List<AccountLogEntity> logs;
    private LayoutInflater inflater;

    public AccountLogAdapter() {
        logs = new ArrayList<>();
        checkedKeys = new HashMap<>();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int type) {
        // Created on first use from the parent's context and then reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        if (type == viewTypeRecord) {
            view = inflater.inflate(R.layout.diamon_record_item, parent, false);
        } else if (type == viewTypeRecordAlt) {
            view = inflater.inflate(R.layout.diamon_record_item_1, parent, false);
        } else {
            // An unknown type still needs a holder, so a bare View is returned, and bindHolder
            // skips it because neither branch matches.
            view = new View(parent.getContext());
        }
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == viewTypeRecord) {
            holder.setText2(R.id.time_text, logs.get(position).getTime());
            holder.setText2(R.id.describe_text, logs.get(position).getChange_desc());
            holder.setText2(R.id.operation_text, logs.get(position).getPay_points());
        } else if (type == viewTypeRecordAlt) {
            holder.setText2(R.id.time_text, logs.get(position).getTime());
        }
    }

    public void addLogs(List<AccountLogEntity> logs) {
        // Nothing is notified here, so new rows appear only after the caller triggers a notify.
        this.logs.addAll(logs);
    }

    public boolean isChecked(String key) {
        return checkedKeys.get(key) != null;
    }

    public void markChecked(String key) {
        checkedKeys.put(key, true);
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the entity, so getType must return 0 or 1 for the
        // row to show data.
        return logs.get(position).getType();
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
