/*
 * Handles a click on a payment row's radio button. It sets every flag in the adapter's
 * checkedStates to false, stores the button's current checked state under its own position and
 * redraws, so at most one payment stays selected.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    private final PayWayAdapter.PayViewHolder holder;
    final PayWayAdapter adapter;
    private final int position;

    PayClickListener(PayWayAdapter adapter, int position, PayWayAdapter.PayViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        for (String key : adapter.checkedStates.keySet())
            adapter.checkedStates.put(key, false);
        adapter.checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
        adapter.notifyDataSetChanged();
    }
}
