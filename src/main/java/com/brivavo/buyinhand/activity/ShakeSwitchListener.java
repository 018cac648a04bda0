/*
 * Saves the switch state under the preference key "shake" each time it changes, using the
 * fragment's activity as the context.
 */
package com.brivavo.buyinhand.activity;

import android.widget.CompoundButton;

import com.brivavo.buyinhand.util.PreferenceUtils;

class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NewProfileFragment fragment;

    ShakeSwitchListener(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.saveBoolean(isChecked,
                "shake", fragment.getActivity());
    }
}
