/*
 * Read-only scratch-card result: a response code that defaults to an empty string, and the prize
 * area.
 */
package com.evdavel.android.shopping.model;

/**
 * 刮刮卡抽奖结果（member/scratchCardLottery 的应答）
 */
public class DrawPresentInfo {
    private String respCode = "";
    /**
     * Has no default, so it is null unless filled; check it before reading the prize.
     */
    private DrawPresent drawAwardArea;

    public String getRespCode() {
        return respCode;
    }

    public DrawPresent getDrawAwardArea() {
        return drawAwardArea;
    }

    /**
     * awardType：1 积分（awardQty 为数量），5 只显示名称，其他可查看详情（goType/goValue）；
     * luckyCounts 为剩余抽奖次数
     */
    public static class DrawPresent {
        private String goType;
        private String goValue;
        private String awardType = "";
        private String awardQty = "";
        private String awardName = "";
        /**
         * The remaining draws default to "0" and the other display fields to empty strings, so a
         * missing value shows as zero or blank rather than null.
         */
        private String luckyCounts = "0";

        public String getGoType() {
            return goType;
        }

        public String getGoValue() {
            return goValue;
        }

        public String getAwardType() {
            return awardType;
        }

        public String getAwardQty() {
            return awardQty;
        }

        public String getAwardName() {
            return awardName;
        }

        public String getLuckyCounts() {
            return luckyCounts;
        }
    }
}
