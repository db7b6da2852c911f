/*
 * Holds one entry shown inside a home-page module as sixteen string fields, each starting empty.
 * The class does no parsing or validation: times, levels, versions, order and status all stay as
 * raw text, and any conversion is up to the caller. Each setter stores its argument as given,
 * including null.
 */
package com.evdavel.android.lwy.model.home;

public class HomeDataModelItem {

    //seat_id: 板块模型
    //info_id: 信息id
    //info_title: 信息标题
    //info_image: 信息图片
    //page_id: 页面id
    //page_value: 页面值
    //info_desc: 信息描述
    //start_time: 开始时间
    //end_time: 结束时间
    //mem_level: 会员等级要求
    //app_version: APP版本要求
    //top_roll: 上滚图
    //bottom_roll: 下滚图
    //unicom_data: 联动数据id
    //info_seq: 顺序
    //info_status: 是否可用

    private String seat_id = "";
    private String info_id = "";
    private String info_title = "";
    private String info_image = "";
    private String page_id = "";
    private String page_value = "";
    private String info_desc = "";
    /**
     * Both times are kept as text. Deciding whether an entry is currently active requires parsing
     * start_time and end_time first.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Compared as a string, "10" sorts before "9", so parse the level before comparing it.
     */
    private String mem_level = "";
    /**
     * Version text compared with String.compareTo misorders multi-digit parts, for example putting
     * "1.10" before "1.9".
     */
    private String app_version = "";
    private String top_roll = "";
    private String bottom_roll = "";
    private String unicom_data = "";
    /**
     * The order is text, so sorting entries with String.compareTo puts "10" ahead of "2". Convert
     * it to a number before sorting.
     */
    private String info_seq = "";
    /**
     * A string, not a boolean. Nothing here maps it to available or unavailable.
     */
    private String info_status = "";

    public String getSeat_id() {
        return seat_id;
    }

    public void setSeat_id(String seat_id) {
        this.seat_id = seat_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_image() {
        return info_image;
    }

    public void setInfo_image(String info_image) {
        this.info_image = info_image;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_value() {
        return page_value;
    }

    public void setPage_value(String page_value) {
        this.page_value = page_value;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMem_level() {
        return mem_level;
    }

    public void setMem_level(String mem_level) {
        this.mem_level = mem_level;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getTop_roll() {
        return top_roll;
    }

    public void setTop_roll(String top_roll) {
        this.top_roll = top_roll;
    }

    public String getBottom_roll() {
        return bottom_roll;
    }

    public void setBottom_roll(String bottom_roll) {
        this.bottom_roll = bottom_roll;
    }

    public String getUnicom_data() {
        return unicom_data;
    }

    public void setUnicom_data(String unicom_data) {
        this.unicom_data = unicom_data;
    }

    public String getInfo_seq() {
        return info_seq;
    }

    public void setInfo_seq(String info_seq) {
        this.info_seq = info_seq;
    }

    public String getInfo_status() {
        return info_status;
    }

    /**
     * The empty default is only the starting value. After a setter runs, the getter returns
     * whatever was stored, which may be null.
     */
    public void setInfo_status(String info_status) {
        this.info_status = info_status;
    }
}
