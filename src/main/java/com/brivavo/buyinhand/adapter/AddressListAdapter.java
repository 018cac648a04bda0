/*
 * Shows a list of addresses where one row can be marked as chosen, with a swipe-open delete button
 * on each row. The choice is kept in selectedMap by address id, not by position, so it stays with
 * the right address when rows are removed. addItems fills the map from each entity's default flag,
 * setDefaultAddress moves the true value, and bindItem reads it to check the radio button and pick
 * the row background. A delete tap goes through a SwipeDeleteListener that is reused per holder;
 * it closes the swipe menu and passes the row position to the OnItemDeleteListener.
 */
package com.brivavo.buyinhand.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AddressEntity;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListAdapter extends BaseListAdapter<AddressEntity> {
    /**
     * Maps address id to whether that row is drawn as selected; addItems puts an entry for every
     * item it adds.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    private OnItemDeleteListener listener2;

    @Override
    protected int getLayoutRes() {
        return R.layout.address_list_swipe;
    }

    @Override
    public void removeAt(int position) {
        // A position past the end is ignored rather than thrown; the map entry is dropped first
        // while getItem can still reach the row.
        if (items.size() > position) {
            selectedMap.remove(getItem(position).getAddress_id());
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        listener2 = listener;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, AddressEntity item) {
        holder.setText2(R.id.name, item.getConsignee())
                .setText2(R.id.mobile_phone, item.getMobile())
                .setText2(R.id.address, item.getAddress());
        // An id with no entry counts as not selected.
        Boolean isSelectedAddress = selectedMap.get(item.getAddress_id());
        RadioButton rb = (RadioButton) holder.getView(R.id.radiobtn);
        // Both branches set the check and the background, since a recycled row may still show the
        // last item's state.
        if (isSelectedAddress != null && isSelectedAddress) {
            rb.setChecked(true);
            holder.getView(R.id.smContentView).setBackgroundResource(R.drawable.bg_stripe);
        } else {
            rb.setChecked(false);
            holder.getView(R.id.smContentView).setBackgroundColor(Color.WHITE);
        }
        SwipeMenuLayout layout = (SwipeMenuLayout) holder.getView(R.id.main_group);
        View.OnClickListener delete = holder.getClickListener(R.id.delete);
        // getClickListener returns what setOnClickListener2 stored on this holder, so each holder
        // creates its listener once and later binds only update it.
        if (delete == null) {
            holder.setOnClickListener2(R.id.delete, new SwipeDeleteListener(layout, position));
        } else { // 此处删除重新绑定position，以应对删除后底层数据变化
            SwipeDeleteListener listener = (SwipeDeleteListener) delete;
            listener.bind(layout, position);
        }
    }

    @Override
    public void addItems(List<AddressEntity> data) {
        // Replaces the whole list; for example, three addresses with is_default 0, 1, 0 leave only
        // the second one selected.
        items.clear();
        selectedMap.clear();
        for (AddressEntity item : data) {
            items.add(item);
            selectedMap.put(item.getAddress_id(), item.getIs_default() == 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose flag is true, or null when no flag is true.
     */
    public AddressEntity getDefaultAddress() {
        for (AddressEntity entity : items) {
            if (selectedMap.get(entity.getAddress_id())) {
                return entity;
            }
        }
        return null;
    }

    class SwipeDeleteListener implements View.OnClickListener {
        private SwipeMenuLayout menuLayout;
        private int position;

        public SwipeDeleteListener(SwipeMenuLayout menuLayout, int position) {
            this.menuLayout = menuLayout;
            this.position = position;
        }

        public void bind(SwipeMenuLayout layout, int i) {
            menuLayout = layout;
            position = i;  // 把自身没有改变，改变其内部指向的对象
        }

        @Override
        public void onClick(View v) {
            // The menu is closed before the position is reported, so the row is not left swiped
            // open.
            menuLayout.smoothCloseMenu();
            if (listener2 != null) {
                listener2.onDelete(position);
            }
        }
    }

    public void setDefaultAddress(int position) {
        String addressId = getItem(position).getAddress_id();
        // If the row is already selected, nothing changes and no redraw happens; otherwise every
        // flag is cleared before this one is set, so exactly one stays true.
        if (!selectedMap.get(addressId).booleanValue()) {
            for (String id : selectedMap.keySet()) {
                selectedMap.put(id, false);
            }
            selectedMap.put(addressId, true);
            notifyDataSetChanged();
        }
    }
}
