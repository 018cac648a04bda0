/*
 * Shows the clean_fragment layout as a small untitled dialog, 100 by 50 dp on a transparent
 * background, that closes itself. Calling show starts a two-second CountDownTimer whose onFinish
 * sets finished and dismisses the dialog, and onDismiss cancels that timer when the dialog is
 * closed before the timer has run out.
 */
package com.brivavo.buyinhand.activity;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.Logger;
import com.brivavo.buyinhand.util.ViewUtil;

public class CleanDialog extends DialogFragment {
    private CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish, so onDismiss can tell a timed close from an early one.
     */
    private boolean finished = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal has to be requested before the dialog's content is shown, which is why it
        // happens while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.clean_fragment, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (countDownTimer != null && !finished) {
            countDownTimer.cancel();
        }
        Logger.log(getClass().getSimpleName(), "onDismiss");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized after super.onStart has made the dialog, converting 100 by 50 dp to
        // pixels for the current screen density.
        getDialog().getWindow().setLayout((int)ViewUtil.dpToPx(getActivity(), 100), (int)ViewUtil.dpToPx(getActivity(), 50));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
        // closes the dialog by itself after two seconds
        countDownTimer = new CountDownTimer(2000, 100) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                finished = true;
                // The state-loss variant lets the timed dismiss run even when the activity has
                // already saved its state, for example after it has gone to the background.
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();
    }
}
