/*
 * Holds the scratch-card chance reply as read-only fields: a response code and one DrawChance
 * block with image address, status, remaining chances and rule text, all strings.
 */
package com.evdavel.android.shopping.model;

/**
 * 刮刮卡抽奖机会（member/scratchDrawChance 的应答）
 */
public class LuckyDrawChanceInfo {
    private String respCode = "";
    /**
     * Has no default, unlike the strings, so getDrawChanceArea can return null; check it before
     * reading status.
     */
    private DrawChance drawChanceArea;

    public String getRespCode() {
        return respCode;
    }

    public DrawChance getDrawChanceArea() {
        return drawChanceArea;
    }

    /**
     * status：0 没有抽奖机会，1 还有机会
     */
    public static class DrawChance {
        private String imgAddress = "";
        private String status = "";
        private String drawChances = "";
        private String activityRule = "";

        public String getImgAddress() {
            return imgAddress;
        }

        public String getStatus() {
            return status;
        }

        public String getDrawChances() {
            return drawChances;
        }

        public String getActivityRule() {
            return activityRule;
        }
    }
}
