/*
 * Pairs a member id and a time with a statInfo string that is stored as given and never parsed
 * here.
 */
package com.evdavel.android.shopping.model;

public class MessageStatisticsList {
    private String memberId;
    private String dataTime;
    private String statInfo;

    /**
     * Leaves all three fields null until the setters run.
     */
    public MessageStatisticsList() {
    }

    /**
     * All three parameters are strings, so passing them in the wrong order is not caught at
     * compile time.
     */
    public MessageStatisticsList(String memberId, String dataTime, String statInfo) {
        this.memberId = memberId;
        this.dataTime = dataTime;
        this.statInfo = statInfo;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(String statInfo) {
        this.statInfo = statInfo;
    }
}
