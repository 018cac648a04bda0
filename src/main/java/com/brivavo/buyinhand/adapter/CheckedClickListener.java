/*
 * Makes the address radio buttons act as one choice: a click sets every key in the adapter's
 * checkedStates to false, stores this row's checked state under its position as a string, then
 * redraws the list.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

class CheckedClickListener implements View.OnClickListener
{
	final AddressAdapter adapter;

	private final AddressAdapter.ViewHolder holder;

	private final int position;

	CheckedClickListener(AddressAdapter adapter, int position, AddressAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		for (String key : adapter.checkedStates.keySet())
			adapter.checkedStates.put(key, false);
		adapter.checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
		adapter.notifyDataSetChanged();
	}
}
