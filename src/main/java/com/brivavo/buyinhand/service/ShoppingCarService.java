/*
 * Shows a shopping-cart button floating over other windows for as long as the service lives bound.
 * onCreate inflates the button layout, adds it to the WindowManager through setupWindow, and only
 * then attaches the touch and click listeners, which receive this service. updatePosition moves
 * the window to the last raw touch point minus the stored touch offset, both kept in
 * package-visible fields that must be set before it is called. onUnbind takes the view off the
 * screen again.
 */
package com.brivavo.buyinhand.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.widget.MWApplication;

/**
 * @tag ShoppingCarService.java
 * @description 购物车浮动按钮服务.
 */
public class ShoppingCarService extends Service {

    private View floatingView;
    private Button carButton; // 浮动按钮View

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams; // 浮动View参数

    /**
     * Package-visible so the touch listener in this package can store the finger position and the
     * grab offset before calling updatePosition.
     */
    float touchRawX, touchRawY; // 浮动View手点坐标
    float touchOffsetX, touchOffsetY; // 浮动View触发点坐标

    // 窗口View安装
    private void setupWindow() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // 设置LayoutParams(全局变量）相关参数
        layoutParams = ((MWApplication) getApplication()).getWindowParams();
        // TYPE_PHONE lets the button sit above other apps; FLAG_NOT_FOCUSABLE keeps key input
        // going to the window underneath.
        layoutParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity, x and y count from the screen's top-left corner, so the button
        // starts 90 px in on each axis.
        layoutParams.x = 90;
        layoutParams.y = 90;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = 1;
        // add到window
        windowManager.addView(floatingView, layoutParams);
    }

    // 更新floatingView位置
    final void updatePosition() {
        // Subtracting the offset keeps the grabbed point under the finger: raw x 300 with offset
        // 40 places the window at x 260.
        layoutParams.x = (int) (touchRawX - touchOffsetX);
        layoutParams.y = (int) (touchRawY - touchOffsetY);
        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    private LocalBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = LayoutInflater.from(ShoppingCarService.this).inflate(R.layout.shopping_car_icon, null);
        carButton = (Button) floatingView.findViewById(R.id.shopping_car_btn);

        // Must run after floatingView is inflated, since the view is added to the window here.
        setupWindow();

        // 设置浮动View点击事件，与拖拽事件
        carButton.setOnTouchListener(new FloatTouchListener(this));
        carButton.setOnClickListener(new CarClickListener(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Needs the view added in onCreate; returning true asks the system to call onRebind when a
        // client binds again later.
        windowManager.removeView(floatingView);
        return true;
    }

}
