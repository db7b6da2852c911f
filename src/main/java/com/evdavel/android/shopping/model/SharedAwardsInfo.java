/*
 * Holds a response with summary values and a list of RewardInfo entries, all kept as strings.
 * Unlike several sibling models it is not Serializable. Fields start at defaults rather than null,
 * so a freshly built instance yields empty strings, "0" for the total and an empty list.
 */
package com.evdavel.android.shopping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享奖励信息
 *
 */
public class SharedAwardsInfo {
    /**
     * totalNo is the only field here that starts at "0" instead of an empty string.
     */
    private String totalNo="0";
    private String respDate="",respTime="",respCode="",shaRewInteQty="",shaRewCoupQty="",shaRewPeoNum="";
    /**
     * The list starts empty, not null. setShaRewList stores whatever reference is passed, null
     * included, and getShaRewList returns the live list, so changes made by callers show up in
     * this object.
     */
    private List<RewardInfo> shaRewList=new ArrayList<>();

    public String getTotalNo() {
        return totalNo;
    }

    public void setTotalNo(String totalNo) {
        this.totalNo = totalNo;
    }

    public String getRespDate() {
        return respDate;
    }

    public void setRespDate(String respDate) {
        this.respDate = respDate;
    }

    public String getRespTime() {
        return respTime;
    }

    public void setRespTime(String respTime) {
        this.respTime = respTime;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getShaRewInteQty() {
        return shaRewInteQty;
    }

    public void setShaRewInteQty(String shaRewInteQty) {
        this.shaRewInteQty = shaRewInteQty;
    }

    public String getShaRewCoupQty() {
        return shaRewCoupQty;
    }

    public void setShaRewCoupQty(String shaRewCoupQty) {
        this.shaRewCoupQty = shaRewCoupQty;
    }

    public String getShaRewPeoNum() {
        return shaRewPeoNum;
    }

    public void setShaRewPeoNum(String shaRewPeoNum) {
        this.shaRewPeoNum = shaRewPeoNum;
    }

    public List<RewardInfo> getShaRewList() {
        return shaRewList;
    }

    public void setShaRewList(List<RewardInfo> shaRewList) {
        this.shaRewList = shaRewList;
    }

    /**
     * RewardInfo is a non-static inner class, so each instance keeps a reference to an enclosing
     * SharedAwardsInfo and must be created through one, as in outer.new RewardInfo(). Its five
     * string fields default to empty strings.
     */
    public class RewardInfo{
        private String rewTime="",rewName="",rewphoneNo="",rewAwardName="",rewardQty="";

        public String getRewAwardName() {
            return rewAwardName;
        }

        public void setRewAwardName(String rewAwardName) {
            this.rewAwardName = rewAwardName;
        }

        public String getRewardQty() {
            return rewardQty;
        }

        public void setRewardQty(String rewardQty) {
            this.rewardQty = rewardQty;
        }

        public String getRewName() {
            return rewName;
        }

        public void setRewName(String rewName) {
            this.rewName = rewName;
        }

        public String getRewphoneNo() {
            return rewphoneNo;
        }

        public void setRewphoneNo(String rewphoneNo) {
            this.rewphoneNo = rewphoneNo;
        }

        public String getRewTime() {
            return rewTime;
        }

        public void setRewTime(String rewTime) {
            this.rewTime = rewTime;
        }
    }
}
