/*
 * A dialog fragment that shows a permission explanation, taken from its arguments under
 * "intent_key1", with cancel and confirm buttons. Either button dismisses it; confirm first calls
 * the PermissionListener if one is set. onStart sets the window to 80% of the screen width.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class PermissionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; with none set, confirm only dismisses the dialog.
     */
    private PermissionListener listener;

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The no-title feature must be requested before the dialog gets its content, so it comes
        // before inflating.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dlg_request_permission, container, false);
        Bundle arguments = getArguments();
        // A missing key gives empty text. The fragment must have arguments set, since getArguments
        // is used without a null check.
        String content = arguments.getString("intent_key1", "");

        TextView contentView = (TextView) view.findViewById(R.id.content);
        contentView.setText(content);
        View cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        View confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A 1080 px wide screen gives 864 px, and the height wraps the content. This is set in
        // onStart, once the dialog's window exists.
        int width = (int) (displayMetrics.widthPixels * 0.80);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface PermissionListener{
        void onConfirm();
    }
}
