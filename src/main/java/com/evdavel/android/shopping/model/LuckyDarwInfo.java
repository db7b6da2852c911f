/*
 * Holds the lucky-draw usage reply: a response code and the list of draw records, each a set of
 * strings. Every field is private with getters only, so nothing outside can set them except by
 * reflection.
 */
package com.evdavel.android.shopping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录（member/memberLuckyUsedDeatil 的应答）
 */
public class LuckyDarwInfo {
    private String respCode = "";
    /**
     * Empty list by default, so callers can loop over it without a null check when the constructor
     * has run.
     */
    private List<LuckyDraw> luckyUsedDetList = new ArrayList<>();

    public String getRespCode() {
        return respCode;
    }

    public List<LuckyDraw> getLuckyUsedDetList() {
        return luckyUsedDetList;
    }

    /**
     * 一次抽奖：奖品名称、数量、类型（1 积分）和抽奖时间
     */
    public static class LuckyDraw {
        private String awardName = "";
        private String awardQty = "";
        private String awardType = "";
        private String usedTime = "";

        public String getAwardName() {
            return awardName;
        }

        public String getAwardQty() {
            return awardQty;
        }

        public String getAwardType() {
            return awardType;
        }

        public String getUsedTime() {
            return usedTime;
        }
    }
}
