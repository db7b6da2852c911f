/*
 * Serializable model of one home page floor, holding display settings and a list of Info items.
 * Nearly every setting is kept as a string that starts empty, including values such as floorSeq,
 * marginVal and the image sizes. visibleNum, floorIndex, infoIndex and merchantType are the only
 * ints. infoList, cardBgType and cardBgValue start null rather than empty, so code reading them
 * must allow for null.
 */
package com.evdavel.android.model.main;

import java.io.Serializable;
import java.util.List;

public class Floor implements Serializable {
    public String floorId = "";
    public String floorName = "";
    /**
     * floorSeq is a string, so comparing floors by it compares text, where "10" sorts before "9".
     */
    public String floorSeq = "";
    public String titleImage = "";
    public String titleName = "";
    public String showTitle = "";
    /**
     * Start and end times are strings; the floor keeps its own window, separate from each Info's.
     */
    public String startTime = "";
    public String endTime = "";
    public String modelType = "";
    public String marginVal = "";
    public String floorBgType = "";
    public String floorBgValue = "";
    public String bannerDot = "";
    public String bannerSelDot = "";
    public String titleColor = "";
    public String contentColor = "";
    public String skipIcon = "";
    public String titleIcon = "";
    public String linesColor = "";
    public int visibleNum = 0;
    /**
     * Stays null until filled in; toString then prints "infoList=null".
     */
    public List<Info> infoList = null;

    /**
     * Starts at 0 and is printed last by toString.
     */
    public int floorIndex = 0;

    /**
     * One item within a floor, with its own time window, image and size strings, and page target
     * fields.
     */
    public static class Info implements Serializable {
        public String infoId = "";
        public String infoTitle = "";
        public String infoDesc = "";
        public String infoImage = "";
        public String memLevel = "";
        public String pageId = "";
        public String pageUrl = "";
        public String appVersion = "";
        public String startTime = "";
        public String endTime = "";
        public String seatId = "";
        /**
         * imageWeight and imageHeight are strings, so any numeric use must parse them.
         */
        public String imageWeight = "";
        public String imageHeight = "";
        public String giftType = "";
        /**
         * Unlike the fields above, these two start null.
         */
        public String cardBgType;
        public String cardBgValue;
        public int infoIndex = 0;
        public int merchantType = 0;
        /**
         * Renders each field as name='value'; null card fields print as 'null'.
         */
        @Override
        public String toString() {
            return "Info{" +
                    "infoId='" + infoId + '\'' +
                    ", infoTitle='" + infoTitle + '\'' +
                    ", infoDesc='" + infoDesc + '\'' +
                    ", infoImage='" + infoImage + '\'' +
                    ", memLevel='" + memLevel + '\'' +
                    ", pageId='" + pageId + '\'' +
                    ", pageUrl='" + pageUrl + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", seatId='" + seatId + '\'' +
                    ", imageWeight='" + imageWeight + '\'' +
                    ", imageHeight='" + imageHeight + '\'' +
                    ", giftType='" + giftType + '\'' +
                    ", infoIndex=" + infoIndex +
                    ", cardBgType='" + cardBgType + '\'' +
                    ", cardBgValue='" + cardBgValue + '\'' +
                    '}';
        }
    }

    /**
     * Prints every floor field, embedding infoList through the list's toString, which for standard
     * lists calls Info.toString on each item.
     */
    @Override
    public String toString() {
        return "Floor{" +
                "floorId='" + floorId + '\'' +
                ", floorName='" + floorName + '\'' +
                ", floorSeq='" + floorSeq + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", titleName='" + titleName + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", modelType='" + modelType + '\'' +
                ", marginVal='" + marginVal + '\'' +
                ", floorBgType='" + floorBgType + '\'' +
                ", floorBgValue='" + floorBgValue + '\'' +
                ", bannerDot='" + bannerDot + '\'' +
                ", bannerSelDot='" + bannerSelDot + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", skipIcon='" + skipIcon + '\'' +
                ", titleIcon='" + titleIcon + '\'' +
                ", linesColor='" + linesColor + '\'' +
                ", visibleNum=" + visibleNum +
                ", infoList=" + infoList +
                ", floorIndex=" + floorIndex +
                '}';
    }
}
