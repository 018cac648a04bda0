/*
 * Rx callback that tells a load-more scroll listener to stop its loading state when invoked; a
 * null listener makes it do nothing.
 */
package com.brivavo.buyinhand.infrastructure.rx.funcitions;

import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;

import rx.functions.Action0;

public class BottomSubscribeAction implements Action0 {
    private LoadMoreScrollListener listener;

    public BottomSubscribeAction(LoadMoreScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        if (listener != null) {
            listener.stopLoading();
        }
    }
}
