/*
 * Holds the same kind of operation record as MessageStatistics, but every field is a string and
 * opeType takes the place of subCode.
 */
package com.evdavel.android.shopping.model;

public class MessageStatisticsForJson {
    private String memberId;//用户编号
    private String opeCode;//操作码
    private String opeContent;//操作内容
    private String opeType;//操作类型
    private String dataTime;//时间

    /**
     * Leaves all five fields null.
     */
    public MessageStatisticsForJson() {
    }

    /**
     * opeContent comes before opeType. Since all five parameters are strings, passing them in the
     * wrong order compiles without error and stores values in the wrong fields.
     */
    public MessageStatisticsForJson(String memberId, String opeCode, String opeContent, String opeType, String dataTime) {
        this.memberId = memberId;
        this.opeCode = opeCode;
        this.opeContent = opeContent;
        this.opeType = opeType;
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

    public String getOpeContent() {
        return opeContent;
    }

    public void setOpeContent(String opeContent) {
        this.opeContent = opeContent;
    }

    public String getOpeType() {
        return opeType;
    }

    public void setOpeType(String opeType) {
        this.opeType = opeType;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
