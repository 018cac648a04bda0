/*
 * Backs a single-choice list of addresses shown as radio rows. setAddresses fills the list, and
 * getView binds each row and reads its checked flag from checkedStates. selectItem and the row's
 * radio listener both rewrite that map and then redraw. The map is keyed by row position as a
 * decimal string, so removeAddress must renumber the keys after a removal to keep each flag with
 * its address. getSelectedAddress scans the positions in order and returns the first address whose
 * flag is true.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.AddressEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AddressEntity> addresses;
    /**
     * Checked flag per row, keyed by String.valueOf(position), where a missing key counts as
     * unchecked; it is package-visible so listeners in this package can edit it.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

    public AddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        addresses = new ArrayList<>();
    }

    /**
     * Removes the row, drops its flag and moves every later flag down one key; for example, with
     * flags at "0" and "3", removing position 1 keeps "0" and moves "3" to "2". A position at or
     * past the end is ignored.
     */
    public void removeAddress(int position) {
        if (null != addresses && addresses.size() > position) {
            addresses.remove(position);
            HashMap<String, Boolean> shifted = new HashMap<String, Boolean>();
            for (String key : checkedStates.keySet()) {
                int i = Integer.parseInt(key);
                if (i < position)
                    shifted.put(key, checkedStates.get(key));
                else if (i > position)
                    shifted.put(String.valueOf(i - 1), checkedStates.get(key));
            }
            // Shifted entries are gathered in a separate map because putting new keys into
            // checkedStates while iterating its key set would fail; the result is then copied back
            // into the same map object.
            checkedStates.clear();
            checkedStates.putAll(shifted);
            notifyDataSetChanged();

        }
    }

    public AddressEntity getAddress(int position) {
        return (null != addresses) ? addresses.get(position) : null;
    }

    /** The checked row's address, or null when none is checked. */
    public AddressEntity getSelectedAddress() {
        // Boolean.TRUE.equals treats a missing key as unchecked; if several flags were true, the
        // lowest position wins.
        for (int i = 0; i < getCount(); i++)
            if (Boolean.TRUE.equals(checkedStates.get(String.valueOf(i))))
                return getAddress(i);
        return null;
    }

    /** Checks this row only, as a click on its radio button does. */
    public void selectItem(int position) {
        // Every existing flag is reset before this one is set, so afterwards only this position is
        // true.
        for (String key : checkedStates.keySet())
            checkedStates.put(key, false);
        checkedStates.put(String.valueOf(position), true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (null != addresses) ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressEntity address = getAddress(position);
        ViewHolder holder = null;
        // A row view is inflated only when there is none to recycle; a recycled view carries its
        // holder in its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.address_list_item, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.mobile_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobtn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(address.getConsignee());
        holder.phoneView.setText(address.getMobile());
        holder.addressView.setText(address.getAddress());
        // A fresh listener is attached on every bind because a recycled view may now stand for a
        // different position.
        holder.radioButton.setOnClickListener(new CheckedClickListener(this, position, holder));

        // A missing or false flag is written back as false, so every row that has been drawn gets
        // a key, and selectItem's reset loop covers it.
        boolean res = null != checkedStates.get(String.valueOf(position)) && checkedStates.get(String.valueOf(position));
        if (!res) {
            checkedStates.put(String.valueOf(position), false);
            res = false;
        }

        holder.radioButton.setChecked(res);

        return convertView;
    }

    /**
     * Copies the given items into the adapter's own list in place of the old ones; checkedStates
     * is left as it is, so existing flags stay tied to their positions.
     */
    public final void setAddresses(List<AddressEntity> addresses) {
        if (!this.addresses.isEmpty() && null != this.addresses)
            this.addresses.clear();
        for (AddressEntity address : addresses)
            this.addresses.add(address);
        notifyDataSetChanged();
    }

    /** 控件*/
    class ViewHolder {

        RadioButton radioButton;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;

    }

}
