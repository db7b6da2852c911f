/*
 * Tells EventBus listeners that a pay-list fetch failed for the given type.
 */
package com.evdavel.android.dynamic.payway.event;

public class ErrorEvent {

    public int payType;
    public ErrorEvent(int payType){
        this.payType = payType;
    }
}
