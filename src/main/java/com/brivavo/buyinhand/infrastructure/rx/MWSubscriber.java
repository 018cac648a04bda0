/*
 * Base RxJava subscriber that ignores completion and logs any error, leaving onNext to subclasses.
 */
package com.brivavo.buyinhand.infrastructure.rx;

import com.brivavo.buyinhand.util.Logger;

import rx.Subscriber;

public abstract class MWSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Logger.logError("MWSubscriber", e);
    }

}
