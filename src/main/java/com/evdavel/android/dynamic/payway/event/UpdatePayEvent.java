/*
 * Tells EventBus listeners to refresh the pay list. UPDATE_LIST carries a whole list plus the type
 * to mark as checked, and UPDATE_SINGLE carries one refreshed item. Each constructor fills only
 * its own fields and leaves the rest at Java defaults.
 */
package com.evdavel.android.dynamic.payway.event;

import com.evdavel.android.dynamic.payway.bean.PayItemValue;

import java.util.List;

public class UpdatePayEvent {
    
    public enum UpdateType{
        UPDATE_LIST,
        UPDATE_SINGLE,
        CHECKED_PAY
    }

    public UpdateType type;

    public List<PayItemValue> values;

    public PayItemValue value;

    public int payType;

    /**
     * PayManager uses this constructor for full lists. payType names the item the receiver should
     * show as checked.
     */
    public UpdatePayEvent(UpdateType type,List<PayItemValue> values,int payType){
        this.type = type;
        this.values = values;
        this.payType = payType;
    }

    /**
     * values stays null and payType stays 0, so receivers must read only value.
     */
    public UpdatePayEvent(UpdateType type,PayItemValue value){
        this.type = type;
        this.value = value;
    }

    public UpdatePayEvent(UpdateType type, int payType) {
        this.type = type;
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "UpdatePayEvent{" +
                "type=" + type +
                ", values=" + values +
                ", value=" + value +
                ", payType=" + payType +
                '}';
    }
}
