/*
 * Shows a title-less dialog with one text passed in its arguments under intent_key1, sized in
 * onStart to half the screen width and half that width in height.
 */
package com.brivavo.buyinhand.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class TipsDialogFragment extends DialogFragment {
	private TextView contentText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The no-title feature is requested before the layout is inflated and returned, because
		// window features have to be set before the content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.tips_view, container, false);
		contentText = (TextView) view.findViewById(R.id.content);
		// A missing argument gives empty text instead of null.
		String content = getArguments().getString("intent_key1", "");
		contentText.setText(content);

		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// For example, a display 1080 pixels wide gives a 540 by 270 dialog.
		int dialogWidth = (int) (0.5 * getActivity().getResources().getDisplayMetrics().widthPixels);
		getDialog().getWindow().setLayout(dialogWidth,
				(int) (dialogWidth / 2f));
	}
}
