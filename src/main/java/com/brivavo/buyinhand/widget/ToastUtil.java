/*
 * Static helpers for short user messages. Plain messages go to ViewUtil.showToast. Success
 * messages build a Toast from a custom layout stretched to the screen width and shown at the
 * bottom or at the top. Tips messages are shown as a centered dialog rather than a Toast.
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

public class ToastUtil extends Toast {

    /**
     * Passes a null context to Toast; the class is only used through its static methods.
     */
    protected ToastUtil() {
        super(null);
    }

    /**
     * 居中的普通提示.
     */
    public static void show(Context context, String text) {
        ViewUtil.showToast(context, text);
    }

    /**
     * Does the same as show and delegates to ViewUtil.showToast.
     */
    public static void showToast(Context context, String text) {
        ViewUtil.showToast(context, text);
    }

    /**
     * Builds a new Toast on each call, so repeated calls queue separate toasts.
     */
    public static void showSuccessToast(Context context, CharSequence text) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.success_toast_view, null);
        TextView textView = (TextView) view.findViewById(R.id.content);
        textView.setText(text);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        // Making the content as wide as the screen, with centered gravity, keeps the text centered
        // across the full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.getScreenWidth(context), LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Uses a centered dialog from ViewUtil instead of a Toast, so how long it stays is decided
     * there.
     */
    public static void showTipsToast(Context context, String msg) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tipsView = inflater.inflate(R.layout.tips_view, null);
        TextView content = (TextView) tipsView.findViewById(R.id.content);
        content.setText(msg);
        ViewUtil.showCenteredDialog(context, tipsView);
    }

    /**
     * 顶部弹出
     */
    public static void showTopSuccessToast(Context context, CharSequence text) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.success_toast_view, null);
        TextView textView = (TextView) view.findViewById(R.id.content);
        textView.setText(text);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.getScreenWidth(context), LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);
        toast.setView(view);
        // The 44dp vertical offset is converted to pixels for the current screen density before it
        // is passed as the y offset.
        toast.setGravity(Gravity.TOP, 0, (int) ViewUtil.dpToPx(context, 44.0F));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
