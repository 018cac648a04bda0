/*
 * Static helpers with no shared state: sizing views from the current screen width and fixed
 * ratios, fixing list and grid heights by measuring adapter rows, and building and showing
 * dialogs. Small text, JSON, meta-data, toast and network checks sit alongside. Each sizing method
 * edits the view's existing LayoutParams and sets them back so a new layout is requested, so the
 * view must already carry LayoutParams, as it does once added to a parent.
 */
package com.brivavo.buyinhand.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CharSequenceAdapter;
import com.brivavo.buyinhand.adapter.OrderGoodsAdapter;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.widget.MWApplication;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtil {

    /**
     * Multiplies by screen density and adds 0.5 so that a caller's int cast rounds to nearest: 3
     * dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (dp * metrics.density) + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Width is the screen width minus padding (given in dp, rounded to pixels) and the view's
     * horizontal margins; height keeps the rw:rh ratio, so rw must be non-zero. Example: 1080 px
     * at density 3, padding 10 dp, no margins gives width 1080 - 30 = 1050, and rw 2, rh 1 give a
     * returned height of 525.
     */
    public static int resizeByRatio(View v, int rw, int rh, int padding) {
        DisplayMetrics metrics = v.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        int margin = 0;
        // Only margin-aware params carry left and right margins; plain LayoutParams count as zero
        // margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        layoutParams.width = metrics.widthPixels - (int) ((padding * metrics.density) + 0.5f) - margin;
        layoutParams.height = layoutParams.width * rh / rw;
        v.setLayoutParams(layoutParams);
        return layoutParams.height;
    }

    /**
     * Makes the group full screen width with a 15:7 shape and returns the height, e.g. 1080 px
     * wide gives 1080 × 7 / 15 = 504 px high.
     */
    public static int applyBannerSize(ViewGroup group, Context c) {
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        ViewGroup.LayoutParams params = group.getLayoutParams();
        params.height = width * 7 / 15;
        params.width = width;
        group.setLayoutParams(params);
        return params.height;
    }

    /**
     * Adds up file lengths, recursing into subdirectories. For a path that is not a readable
     * directory, listFiles returns null and the exception from reading its length is caught at
     * that level, which then contributes 0.
     */
    public static long getFolderSize(File file) {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Shows a centered dialog with no title bar, 80% of the screen wide and half as tall as it is
     * wide: a 1080 px screen gives 864 by 432. The window attributes are set before show, and the
     * shown dialog is returned.
     */
    public static Dialog showCenteredDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.BrivaVoDialog);
        // requestWindowFeature has to come before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        lp.width = (int) (metrics.widthPixels * 0.8f);
        lp.height = (int) (lp.width / 2.0f);
        window.setAttributes(lp);

        dialog.show();

        return dialog;
    }

    /**
     * Shows the goods in the shared selector layout, sized to at most four rows. Tapping a row
     * dismisses the dialog, then passes the row's position as the listener's which argument; the
     * cancel button only dismisses, without calling the listener.
     */
    public static Dialog showListDialog(final Context context, String title, List<OrderGoodsEntity> data, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.dlg_selecter, null);
        TextView tvTitle = (TextView) mView.findViewById(R.id.title);
        tvTitle.setText(title);

        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView lvContent = (ListView) mView.findViewById(R.id.content_item);
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, data);
        lvContent.setAdapter(adapter);
        ListAdapter mAdapter = lvContent.getAdapter();

        // Up to four rows: the height is the sum of the rows plus one divider between each pair,
        // e.g. three 100 px rows with 2 px dividers give 304.
        if (data.size() <= 4) {
            int allHeight = 0;
            for (int i = 0; i < data.size(); i++) {
                View view = mAdapter.getView(i, null, lvContent);
                // Width spec 0 is UNSPECIFIED. The height limit is shifted right by 2 because a
                // MeasureSpec keeps its mode in the top two bits, leaving 30 bits for the size.
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lvContent.getLayoutParams();
            int viewHeight = lvContent.getDividerHeight();
            params.height = allHeight + viewHeight * (mAdapter.getCount() - 1);
            lvContent.setLayoutParams(params);
        } else {
            // show at most four rows
            int allHeight = 0;
            for (int i = 0; i < 4; i++) {
                View view = mAdapter.getView(i, null, lvContent);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lvContent.getLayoutParams();
            int viewHeight = lvContent.getDividerHeight();
            // Four visible rows have three dividers between them; further rows scroll inside the
            // list.
            params.height = allHeight + viewHeight * 3;
            lvContent.setLayoutParams(params);
        }

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onClick(dialog, position);
            }
        });
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(mView);
        dialog.show();
        return dialog;
    }

    /**
     * Same selector dialog as showListDialog, over a plain array of labels through
     * CharSequenceAdapter, with the same four-row sizing and click handling.
     */
    public static Dialog showArrayDialog(final Context context, String title, CharSequence[] data, final DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.dlg_selecter, null);
        TextView tvTitle = (TextView) mView.findViewById(R.id.title);
        tvTitle.setText(title);

        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView lvContent = (ListView) mView.findViewById(R.id.content_item);
        CharSequenceAdapter cAdapter = new CharSequenceAdapter(context, data);
        lvContent.setAdapter(cAdapter);
        ListAdapter mAdapter = lvContent.getAdapter();

        if (data.length <= 4) {
            int allHeight = 0;
            for (int i = 0; i < data.length; i++) {
                View view = mAdapter.getView(i, null, lvContent);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lvContent.getLayoutParams();
            int viewHeight = lvContent.getDividerHeight();
            params.height = allHeight + viewHeight * (mAdapter.getCount() - 1);
            lvContent.setLayoutParams(params);
        } else {
            // show at most four rows
            int allHeight = 0;
            for (int i = 0; i < 4; i++) {
                View view = mAdapter.getView(i, null, lvContent);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lvContent.getLayoutParams();
            int viewHeight = lvContent.getDividerHeight();
            params.height = allHeight + viewHeight * 3;
            lvContent.setLayoutParams(params);
        }

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onClick(dialog, position);
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(mView);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the trimmed text, or null when the field holds only whitespace, so callers test one
     * value for blank input.
     */
    public static String getTextOrNull(TextView textView) {
        String value = textView.getText().toString().trim();
        return value.length() == 0 ? null : value;
    }

    /**
     * Serializes with Gson, then parses the result as a JSONObject and prints it again. Anything
     * Gson does not render as a JSON object, such as a list, a string or null, makes the
     * JSONObject constructor throw, and the empty string is returned.
     */
    public static String toJsonString(Object object) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(object));
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a manifest meta-data value. Bundle.getString returns null for values stored as ints,
     * so the int form is tried next; a key that is absent then gives "0". "brivavo" is returned
     * only when the package lookup fails.
     */
    public static String getMetaData(String name) {
        String result = "brivavo";
        try {
            MWApplication application = MWApplication.getInstance();
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            result = applicationInfo.metaData.getString(name);
            if (TextUtils.isEmpty(result)) {
                result = String.valueOf(applicationInfo.metaData.getInt(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a long toast centered on screen. Any exception, such as Toast.makeText throwing on a
     * thread without a Looper, is printed and ignored so the caller carries on.
     */
    public static void showToast(Context context, String text) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws with a message pointing to a likely missing view id; a non-null view passes without
     * effect.
     */
    public static void requireViewId(View v) {
        if (v == null) {
            throw new NullPointerException("The view is null. Do you forget the view's id?");
        }
    }

    /**
     * Full screen width with a 640:770 width-to-height ratio: a 1080 px screen gives 1080 × 770 /
     * 640 = 1299 px, integer division dropping the remainder.
     */
    public static void applyRatioSize(View view, Context c) {
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = width * 770 / 640;
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Sets the grid tall enough to show every row without scrolling, assuming two columns; with no
     * adapter the height is unchanged. Items 0 to rows - 1 are measured, one per row, each one's
     * height taken as its row's height.
     */
    public static void fitGridHeight(GridView gridView, Context c) {
        ListAdapter adapter = gridView.getAdapter();
        int allHeight = 0;
        if (adapter != null) {
            // two columns: measure one item per row
            int rows = (adapter.getCount() / 2) + adapter.getCount() % 2;
            for (int i = 0; i < rows; i++) {
                View view = adapter.getView(i, null, gridView);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            float horizontalSpace = ViewUtil.dpToPx(c, 4);
            // The float is cast before doubling, so at density 3 this adds (int) 12.5 = 12, times
            // 2 = 24 px.
            params.height = (int) horizontalSpace * 2 + allHeight;
            gridView.setLayoutParams(params);
        }
    }


    /**
     * Same full-width 15:7 sizing as applyBannerSize, for an image view, without returning the
     * height.
     */
    public static void applyImageSize(ImageView view, Context c) {
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = width * 7 / 15;
        params.width = width;
        view.setLayoutParams(params);
    }


    /**
     * Sets the list's height to all its rows plus the dividers between them, so it shows every row
     * without scrolling on its own; with no adapter the height is unchanged. Every row is inflated
     * and measured, so the cost grows with the item count.
     */
    public static void fitListHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null) {
            int allHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View view = mAdapter.getView(i, null, listView);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST));
                allHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int viewHeight = listView.getDividerHeight();
            params.height = allHeight + viewHeight * (mAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    public static int getScreenHeight(Context c) {
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Like showCenteredDialog, but 90% of the screen wide and as tall as its content, e.g. 972 px
     * wide on a 1080 px screen.
     */
    public static Dialog showWideDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.BrivaVoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        lp.width = (int) (metrics.widthPixels * 0.9);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        dialog.show();

        return dialog;
    }

    /**
     * Wraps a fragment in an html element whose head declares UTF-8 and zh-CN. The fragment
     * follows the head directly, with no body tag added.
     */
    public static String wrapHtml(String content) {
        String header = "<html lang=\"zh-CN\"><head><meta charset=\"UTF-8\"></head>";
        String footer = "</html>";
        return String.format("%s%s%s", header, content, footer);
    }

    /**
     * True when the system reports an active network, whatever its connection state. Any
     * exception, such as a SecurityException when the network-state permission is missing, gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            return false;
        }
    }

}
