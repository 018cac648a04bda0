/*
 * Shows a fixed array of char sequences as dialog rows, one TextView per item, reusing rows
 * through a DialogHolder kept as the view tag. The array is stored as given and never
 * null-checked, so a null array makes getCount throw.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class DialogItemAdapter extends BaseAdapter
{	
	private LayoutInflater inflater;
	
	private CharSequence[] items;
	
	public DialogItemAdapter(Context context, CharSequence[] items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
	}	

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(int position)
	{
		return items[position];
	}
	
	@Override
	public long getItemId(int id)
	{
		return id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DialogHolder holder;
		if (convertView == null)
		{
			holder = new DialogHolder();
			// Inflating against the parent with attachToRoot false keeps the layout params of
			// dlg_item's root while leaving it to the list to attach the row.
			convertView = inflater.inflate(R.layout.dlg_item, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (DialogHolder) convertView.getTag();
		}
		
		holder.text.setText(items[position]);
		
		return convertView;
	}
	
	class DialogHolder
	{
		TextView text;
	}
}
