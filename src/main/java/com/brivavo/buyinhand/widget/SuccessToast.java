/*
 * Shows success feedback either as a centered dialog built from a tips layout or as short toasts
 * at the bottom or near the top. showTips inflates the tips view, sets its text and hands it to
 * ViewUtil.showCenteredDialog. Each toast method inflates the success layout and stretches its
 * inner layout to the full screen width with its content centered. It then shows a newly created
 * Toast. No state is kept between calls.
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

public class SuccessToast extends Toast {
    /**
     * This protected constructor passes a null context; none of the static methods use it.
     */
    protected SuccessToast() {
        super(null);
    }

    public static void showTips(Context context, String content) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tips view is inflated without a parent, and its root is the view passed to the
        // centered dialog.
        View tv = inflate.inflate(R.layout.tips_view, null);
        TextView tvv = (TextView) tv.findViewById(R.id.content);
        tvv.setText(content);
        ViewUtil.showCenteredDialog(context,tv);
    }

    public static void showAtBottom(Context context, CharSequence msg) {
        Toast toast = new Toast(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.success_toast_view, null);
        TextView contentView = (TextView) v.findViewById(R.id.content);
        contentView.setText(msg);

        LinearLayout contentLayout = (LinearLayout)v.findViewById(R.id.content_layout);
        // The inner layout is set to the screen width instead of wrap content, so the centered
        // message spans the whole screen row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtil.getScreenWidth(context),LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);

        toast.setView(v);
        // The bottom variant uses zero offsets, so it sits flush at the bottom gravity position.
        toast.setGravity(Gravity.BOTTOM,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showAtTop(Context context, CharSequence msg) {
        Toast toast = new Toast(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.success_toast_view, null);
        TextView contentView = (TextView) v.findViewById(R.id.content);
        contentView.setText(msg);

        LinearLayout contentLayout = (LinearLayout)v.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewUtil.getScreenWidth(context),LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);

        toast.setView(v);
        // The top variant moves the toast down from the top edge by 44 dp converted to pixels, the
        // same offset that ErrorToast.showAtTop uses.
        toast.setGravity(Gravity.TOP,0,(int) ViewUtil.dpToPx(context, 44));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
