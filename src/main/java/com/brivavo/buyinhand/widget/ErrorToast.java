/*
 * Builds and shows short error toasts from a custom layout, placed either at the bottom edge or
 * near the top. Both static methods inflate the same view and put the message into its text view.
 * They stretch its inner linear layout to the full screen width so the message is centered across
 * the screen, then show a newly created Toast. No state is kept between calls.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;

public class ErrorToast extends Toast {
    /**
     * This protected constructor passes a null context; the static methods never call it and each
     * builds its own plain Toast instead.
     */
    protected ErrorToast() {
        super(null);
    }

    public static void showAtBottom(Context context, CharSequence msg) {
        Toast toast = new Toast(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.error_toast_view, null);
        TextView contentView = (TextView) v.findViewById(R.id.content);
        contentView.setText(msg);

        LinearLayout contentLayout = (LinearLayout)v.findViewById(R.id.content_layout);
        // The width comes from ViewUtil's screen width instead of wrap content, so the centered
        // text sits in a row as wide as the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtil.getScreenWidth(context), LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The bottom variant uses no offsets, so the toast sits flush at the bottom gravity
        // position.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    public static void showAtTop(Context context, CharSequence msg) {
        Toast toast = new Toast(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.error_toast_view, null);
        TextView contentView = (TextView) v.findViewById(R.id.content);
        contentView.setText(msg);

        LinearLayout contentLayout = (LinearLayout)v.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtil.getScreenWidth(context), LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The top variant moves the toast down from the top edge by 44 dp, converted to pixels for
        // the device, instead of using a zero offset.
        toast.setGravity(Gravity.TOP, 0, (int) ViewUtil.dpToPx(context, 44));
        toast.show();
    }
}
