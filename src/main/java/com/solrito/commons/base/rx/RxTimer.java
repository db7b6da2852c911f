/*
 * Runs a callback on the Android main thread, either again and again at a fixed period or once
 * after a delay, using RxJava Observables. Both methods store their subscription in the one
 * mDisposable field, and cancel disposes that field. Only the most recent subscription is held, so
 * cancel stops only the timer started last.
 */
package com.solrito.commons.base.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Function:RxJava倒计时
 */
public class RxTimer {

    private Disposable mDisposable;

    public void interval(long milliseconds, final RxAction rxAction) {
        // Emits 0, 1, 2 and so on, the first value after one full period. With 1000 ms the
        // callback gets 0 at about one second and 1 at about two, and it keeps running until
        // cancel is called. A null rxAction lets the ticks pass without any call.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (rxAction != null) {
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void timer(long milliseconds, final RxAction rxAction) {
        // Emits a single 0 after the delay and then completes, and completion calls cancel to
        // release the subscription.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (rxAction != null) {
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    public void cancel() {
        // Does nothing when no timer has started or the subscription is already disposed, so it
        // may be called more than once.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        void action(long number);
    }
}
