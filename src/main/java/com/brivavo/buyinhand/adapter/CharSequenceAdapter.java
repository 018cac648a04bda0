/*
 * Adapter for a ListView-style widget that shows a fixed array of character sequences, one per
 * row, in the dlg_item layout. The row's TextView is cached in a holder kept as the view tag, so
 * recycled rows skip findViewById. The array is read directly, so its length is the row count.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class CharSequenceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private CharSequence[] items;

    public CharSequenceAdapter(Context context, CharSequence[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // No stable ids exist, so the id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dlg_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was set as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(items[position]);
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
