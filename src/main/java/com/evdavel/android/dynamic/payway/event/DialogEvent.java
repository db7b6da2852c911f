/*
 * Asks EventBus listeners to show a dialog of a given type. The event can carry text in
 * nextJsonData and the pay type it concerns. PayManager posts protocol text, sign results and the
 * sign parameter that still needs authorization.
 */
package com.evdavel.android.dynamic.payway.event;

public class DialogEvent{

    public enum DialogType{
        PROTOCOL,
        SIGN_SUCCESSFUL,
        SIGN_FAILING,
        AUTHORIZATION
    }

    public int payType;

    public DialogType type;

    public String nextJsonData;

    public DialogEvent(DialogType type,String nextJsonData,int payType){
        this.type = type;
        this.payType = payType;
        this.nextJsonData = nextJsonData;
    }

    public DialogEvent(DialogType type, int payType) {
        this.type = type;
        this.payType = payType;
    }

    /**
     * payType keeps Java's default 0 here. PayManager builds its AUTHORIZATION events this way, so
     * they carry no pay type.
     */
    public DialogEvent(DialogType type,String nextJsonData){
        this.type = type;
        this.nextJsonData = nextJsonData;
    }

    @Override
    public String toString() {
        return "DialogEvent{" +
                "nextJsonData='" + nextJsonData + '\'' +
                ", payType=" + payType +
                ", type=" + type +
                '}';
    }
}
