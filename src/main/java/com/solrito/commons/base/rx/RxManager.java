/*
 * Gathers RxJava Disposables into one CompositeDisposable so that a single call can dispose them
 * all.
 */
package com.solrito.commons.base.rx;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RxManager {


    private Map<String, Observable<?>> mObservables = new HashMap<>();
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    /**
     * 添加订阅
     */
    public void add(Disposable d) {
        mCompositeSubscription.add(d);
    }

    /**
     * 取消全部请求
     */
    public void clear() {
        // Disposes every Disposable added so far in one call.
        mCompositeSubscription.dispose();
    }
}
