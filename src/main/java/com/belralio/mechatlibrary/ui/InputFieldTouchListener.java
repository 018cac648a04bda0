/*
 * When the input field is touched, hides the expression grid and clears the field's hint if the
 * field holds no text.
 */
package com.belralio.mechatlibrary.ui;

import android.view.MotionEvent;
import android.view.View;

class InputFieldTouchListener implements View.OnTouchListener {

	final ConversationActivity activity;

	InputFieldTouchListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		activity.expressionGridView.setVisibility(View.GONE);
		if(activity.inputEditText.getText() != null && activity.inputEditText.getText().toString().equals("")){
			activity.inputEditText.setHint("");
		}

		// Returning false lets the EditText still take focus and place the cursor.
		return false;
	}

}
