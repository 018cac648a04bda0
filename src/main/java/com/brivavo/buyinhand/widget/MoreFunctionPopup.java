/*
 * Shows a small dropdown menu under an anchor with search, footprint and optional share entries,
 * and routes each tap. The constructor inflates the menu, sends its clicks to this object and
 * displays it. onClick first closes the popup. It then opens search, or opens footprints or the
 * login screen depending on whether a stored user exists, or passes share to the listener.
 */
package com.brivavo.buyinhand.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.FootprintActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.SearchActivity;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ViewUtil;

public class MoreFunctionPopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private ShareListener listener;

    public MoreFunctionPopup(Activity activity, View anchor, int XOff, boolean displayShare) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.more_function, null);
        contentView.findViewById(R.id.search_group).setOnClickListener(this);
        contentView.findViewById(R.id.footprint_group).setOnClickListener(this);
        View shareGroupView = contentView.findViewById(R.id.share_group);
        // When displayShare is false, the share row is hidden and gets no click listener.
        if (displayShare) {
            shareGroupView.setOnClickListener(this);
        } else {
            shareGroupView.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int width = (int) ViewUtil.dpToPx(activity, 105);
        // The x offset is -width/2 + XOff + half the share row's width - (width/2 - 45). For
        // example, if dpToPx gives 315, then width/2 is 157 by integer division and the offset is
        // -157 + XOff + shareWidth/2 - 112.
        popupWindow.showAsDropDown(anchor, -width / 2 + XOff + shareGroupView.getWidth() / 2 - (width  / 2 - 45), 0);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (v.getId() == R.id.footprint_group) {
            // 将未登录的情况直接返回登录界面
            if (DbQueries.queryUser()==null){
                Intent intent=new Intent(activity,NewLoginActivity.class);
                activity.startActivity(intent);
            }else {
                Intent intent = new Intent(activity, FootprintActivity.class);
                ((Activity) activity).startActivity(intent);
            }
        } else if (v.getId() == R.id.search_group) {
            Intent intent = new Intent(activity, SearchActivity.class);
            ((Activity) activity).startActivity(intent);
        } else {
            // Any wired view other than footprint and search is treated as share. Only the share
            // row is wired besides those two, and only when displayShare was true.
            if (listener != null) {
                listener.onShare();
            }
        }
    }

    public interface ShareListener {
        void onShare();
    }
}
