/*
 * Records one operation by a member: two codes, an integer content value and a time string, set by
 * the constructor or by setters.
 */
package com.evdavel.android.shopping.model;

public class MessageStatistics {
    private String memberId;
    private String opeCode;
    private String subCode;
    /**
     * An int, so it defaults to 0 and cannot be null, unlike the string fields, which default to
     * null.
     */
    private int opeContent;
    private String dataTime;

    public MessageStatistics() {
    }

    /**
     * Arguments follow field order. opeCode and subCode are both strings, so swapping them
     * compiles without error.
     */
    public MessageStatistics(String memberId, String opeCode, String subCode, int opeContent, String dataTime) {
        this.memberId = memberId;
        this.opeCode = opeCode;
        this.subCode = subCode;
        this.opeContent = opeContent;
        this.dataTime = dataTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOpeCode() {
        return opeCode;
    }

    public void setOpeCode(String opeCode) {
        this.opeCode = opeCode;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getOpeContent() {
        return opeContent;
    }

    public void setOpeContent(int opeContent) {
        this.opeContent = opeContent;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
