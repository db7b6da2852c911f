/*
 * Holds one process-wide record of which payment signing flow was started and the pay items passed
 * to it. Callers reset it with initState, then call one start method, which caches the list and
 * raises that flow's flag. Later code reads the flags and the cached list. The app-sign check also
 * needs setAppIsBackground to have been called since the last reset.
 */
package com.evdavel.android.dynamic.payway.util;

import com.evdavel.android.dynamic.payway.bean.PayItemValue;

import java.util.List;

public class SignStateTracker {

    /**
     * Created eagerly once; every getInstance call returns this same object.
     */
    private static SignStateTracker tracker = new SignStateTracker();

    private boolean isH5YwtSign;
    private boolean isH5LmkSign;
    private boolean isAppSign;

    private boolean appIsBackground;

    private List<PayItemValue> values;

    private SignStateTracker(){
        isH5YwtSign = false;
        isH5LmkSign = false;
        isAppSign = false;
        appIsBackground = false;
    }

    public static SignStateTracker getInstance() {
        return tracker;
    }

    public List<PayItemValue> getCachePayValues() {
        return values;
    }

    public void initState() {
        isH5YwtSign = false;
        isH5LmkSign = false;
        isAppSign = false;
        appIsBackground = false;
        values = null;
    }

    /**
     * Each start method overwrites the cached list but leaves the other flags as they are, so
     * without initState first several flags can be true at once.
     */
    public void startH5YwtSign(List<PayItemValue> values) {
        this.values = values;
        isH5YwtSign = true;
    }

    public void startH5LmkSign(List<PayItemValue> values) {
        this.values = values;
        isH5LmkSign = true;
    }

    public void startAppSign(List<PayItemValue>  values) {
        this.values = values;
        isAppSign = true;
    }

    public boolean isH5YwtSign(){
        return isH5YwtSign;
    }

    public boolean isH5LmkSign(){
        return isH5LmkSign;
    }

    public void setAppIsBackground() {
        appIsBackground = true;
    }

    public boolean isAppSign(){
        // True only when both startAppSign and setAppIsBackground have run since the last
        // initState; either one alone gives false.
        return appIsBackground && isAppSign;
    }

}
