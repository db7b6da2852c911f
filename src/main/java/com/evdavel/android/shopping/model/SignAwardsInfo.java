/*
 * Holds response values, a total and a list of SignAwards entries, with every scalar a string that
 * defaults to empty. The list starts as an empty ArrayList, and setMyAwards stores the caller's
 * reference as given, so after setMyAwards(null) the getter returns null. The class is not
 * Serializable.
 */
package com.evdavel.android.shopping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品信息
 *
 */
public class SignAwardsInfo {
    private String respCode="";
    private String respDate="";
    private String respTime="";
    /**
     * myAwardTotal is its own string, and nothing here ties it to the size of myAwards, so the two
     * are set separately.
     */
    private String myAwardTotal="";
    private List<SignAwards> myAwards=new ArrayList<>();

    public String getMyAwardTotal() {
        return myAwardTotal;
    }

    public void setMyAwardTotal(String myAwardTotal) {
        this.myAwardTotal = myAwardTotal;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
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

    public List<SignAwards> getMyAwards() {
        return myAwards;
    }

    public void setMyAwards(List<SignAwards> myAwards) {
        this.myAwards = myAwards;
    }

    /**
     * SignAwards is a static nested class, so it can be built with new SignAwardsInfo.SignAwards()
     * without an outer instance. Its eight string fields are declared in two groups, with the
     * checkin ones placed among the accessors, and all of them default to empty strings.
     */
    public static class SignAwards{

        private String awardType="",awardName="",getTicketDate="",awardId="",description="";

        public String getCheckinCardId() {
            return checkinCardId;
        }

        public void setCheckinCardId(String checkinCardId) {
            this.checkinCardId = checkinCardId;
        }

        public String getCheckinTimes() {
            return checkinTimes;
        }

        public void setCheckinTimes(String checkinTimes) {
            this.checkinTimes = checkinTimes;
        }

        /**
         * These three fields belong to the same object as the five declared above. Their place
         * after the first accessors does not affect setup, because Java runs field initializers in
         * textual order before the constructor body.
         */
        private String checkinCardId="",checkinTimes="",awardImages="";

        public String getAwardImages() {
            return awardImages;
        }

        public void setAwardImages(String awardImages) {
            this.awardImages = awardImages;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public String getAwardType() {
            return awardType;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getGetTicketDate() {
            return getTicketDate;
        }

        public void setGetTicketDate(String getTicketDate) {
            this.getTicketDate = getTicketDate;
        }

        public String getAwardId() {
            return awardId;
        }

        public void setAwardId(String awardId) {
            this.awardId = awardId;
        }
    }
}
