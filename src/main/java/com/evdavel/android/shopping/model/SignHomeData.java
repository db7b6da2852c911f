/*
 * Groups string fields with empty-string defaults, two Boolean flags that default to false, and
 * two lists, one of SignRecommendInfo and one of WinAwards. Field declarations are scattered
 * between the accessors, but all initializers run when the object is built, before any getter can
 * be called. Unlike the scalar fields, the two lists have no initializer, so their getters return
 * null until a setter runs. The class is not Serializable, and WinAwards, being a non-static inner
 * class, is tied to an enclosing SignHomeData instance.
 */
package com.evdavel.android.shopping.model;

import java.util.List;

/**
 * 签到首页信息
 *
 */
public class SignHomeData {
    /**
     * Values such as awardQty and sendIntegral hold text, not numbers, so any arithmetic needs
     * parsing by the caller, and the empty default is not a valid input to Integer.parseInt.
     */
    private String id="",awardType="",awardName="",awardQty="",sendIntegral="",remindStatus="";
    /**
     * These are boxed Boolean values rather than boolean. Both start false, but a setter can store
     * null, and unboxing a null from getIsAward or getIsCheckin into a boolean throws
     * NullPointerException.
     */
    private Boolean isAward=false,isCheckin=false;
    /**
     * This declaration spans two lines and covers nine fields, remindDate among them, whose
     * accessors sit at the end of the class.
     */
    private String checkinDay="",activityName="",activityStartdate="",activityEnddate="",checkinDate="",
            checkinType="",period="",description="",remindDate="";
    private String backgroundImg="",bgTitleImg="",awardTitle="";

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBgTitleImg() {
        return bgTitleImg;
    }

    public void setBgTitleImg(String bgTitleImg) {
        this.bgTitleImg = bgTitleImg;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public Boolean getIsCheckin() {
        return isCheckin;
    }

    public void setIsCheckin(Boolean isCheckin) {
        this.isCheckin = isCheckin;
    }

    public String getSendIntegral() {
        return sendIntegral;
    }

    public void setSendIntegral(String sendIntegral) {
        this.sendIntegral = sendIntegral;
    }

    public String getAwardQty() {
        return awardQty;
    }

    public void setAwardQty(String awardQty) {
        this.awardQty = awardQty;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * recommends has no initializer, unlike the string fields, so it is null until setRecommends
     * is called. The setter stores the given reference, not a copy.
     */
    private List<SignRecommendInfo> recommends;//推荐信息

    public List<SignRecommendInfo> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<SignRecommendInfo> recommends) {
        this.recommends = recommends;
    }

    public Boolean getIsAward() {
        return isAward;
    }

    public void setIsAward(Boolean isAward) {
        this.isAward = isAward;
    }


    /**
     * winAwards, like recommends, stays null until setWinAwards assigns it, and getWinAwards
     * returns the stored list itself.
     */
    private List<WinAwards> winAwards;//中奖奖品

    public String getCheckinDay() {
        return checkinDay;
    }

    public void setCheckinDay(String checkinDay) {
        this.checkinDay = checkinDay;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityStartdate() {
        return activityStartdate;
    }

    public void setActivityStartdate(String activityStartdate) {
        this.activityStartdate = activityStartdate;
    }

    public String getActivityEnddate() {
        return activityEnddate;
    }

    public void setActivityEnddate(String activityEnddate) {
        this.activityEnddate = activityEnddate;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public String getCheckinType() {
        return checkinType;
    }

    public void setCheckinType(String checkinType) {
        this.checkinType = checkinType;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<WinAwards> getWinAwards() {
        return winAwards;
    }

    public void setWinAwards(List<WinAwards> winAwards) {
        this.winAwards = winAwards;
    }

    /**
     * A non-static inner class, so instances are created as home.new WinAwards() and keep a
     * reference to that SignHomeData. Its four string fields default to empty strings.
     */
    public class WinAwards{
        private String checkinCardId="",checkinTimes="";
        private String awardImages="",isGetStatus="";

        public String getIsGetStatus() {
            return isGetStatus;
        }

        public void setIsGetStatus(String isGetStatus) {
            this.isGetStatus = isGetStatus;
        }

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

        public String getAwardImages() {
            return awardImages;
        }

        public void setAwardImages(String awardImages) {
            this.awardImages = awardImages;
        }
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }
}
