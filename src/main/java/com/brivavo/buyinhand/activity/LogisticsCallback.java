package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.LogisticsEntity;
import com.brivavo.buyinhand.entity.LogisticsForOrderResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.List;

/**
 * Fills the logistics list of LogistcsForOrderActivity from the order logistics response.
 */
class LogisticsCallback implements ResultCallback {
    final LogistcsForOrderActivity owner;

    LogisticsCallback(LogistcsForOrderActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        LogisticsForOrderResEntity entity = (LogisticsForOrderResEntity) t;
        List<LogisticsEntity> data = entity.getLogistics();
        // The list is added to the adapter's data (empty on the one load). On failure it stays and
        // only a toast is shown.
        owner.logisticsAdapter.addItems(data);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(owner.context, message);
    }
}
