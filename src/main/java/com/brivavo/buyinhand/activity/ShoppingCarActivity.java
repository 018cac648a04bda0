/*
 * Shows the shopping cart by placing a ShoppingCarFragment into R.id.content with the argument
 * "intent_key1" set to 1. The base check runs before any layout is set.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.widget.LoadingDialog;

/**
 * 类 名 称：ShoppingCarActivity
 * 功 能：购物车
 */
public class ShoppingCarActivity extends BaseActivity {

    // 旧版结算的加载框 (SettleCartCallback), 此页不再自己结算
    LoadingDialog loadingDialog;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState){

        // When the base check fails, no layout or fragment is created.
        if(!super.shouldInit(savedInstanceState))
            return false;

        setContentView(R.layout.actvt_shoppint_cart);
        ShoppingCarFragment fragment = new ShoppingCarFragment();
        Bundle b = new Bundle();
        b.putInt("intent_key1",1);
        fragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();

        return true;
    }
}
