/*
 * Carries a pay-code creation state and a pay type over EventBus. PayManager posts START with a
 * type when a wallet item is checked, or when the list fetch for the integration type fails or
 * comes back empty.
 */
package com.evdavel.android.dynamic.payway.event;

public class CreatePayCodeEvent{

    public enum CheckState{
        START,
        SUCCESS,
        CODE_NET_ERROR,
        CODE_PROCOTOL_CLOSED
    }

    public CheckState state;
    public int payType;

    public CreatePayCodeEvent(CheckState state,int payType){
        this.state = state;
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "CreatePayCodeEvent{" +
                "payType=" + payType +
                ", state=" + state +
                '}';
    }
}
