/*
 * Shows a title-less dialog whose message comes from the "intent_key1" argument, with cancel and
 * confirm buttons. Both buttons route to onClick. Only confirm calls the optional listener, and
 * both then dismiss the dialog. onStart widens the window once it exists.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnConfirmListener confirmListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            // The listener is optional, so with none set, confirm behaves exactly like cancel.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        // Runs for either button, after any listener call has returned, so the listener still sees
        // the dialog attached.
        dismiss();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dlg_request_permission, container, false);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        Bundle args = getArguments();
        contentView.setText(args.getString("intent_key1", ""));
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Done in onStart because the dialog's window has been created by then. For example, a
        // 1080-pixel-wide screen gives an 864-pixel-wide dialog, and its height wraps the content.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
