/*
 * Describes one floor of a home page: its type, name, order, title settings, active period,
 * status, four margins and region, plus the HomeDataModel modules it contains. It also implements
 * MultiItemEntity, with an item type fixed at construction, so a single adapter list can mix
 * header, footer and ordinary floor entries. Apart from the constructor and the null-tolerant
 * getMould_list, every member is a plain string accessor.
 */
package com.evdavel.android.lwy.model.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeDataList implements MultiItemEntity {
    /**
     * These are the values passed to the constructor: ordinary floors use 0, while the header and
     * footer use 1 and 2.
     */
    public static final int TYPE_HOME_HEADER = 1;
    public static final int TYPE_HOME_FOOTER = 2;
    public static final int TYPE_HOME_ITEM = 0;
    //floor_type: 楼层类型
    //floor_name: 楼层名称
    //floor_seq: 楼层顺序
    //title_name: 标题名称
    //show_title: 是否显示标题
    //title_image: 标题图标
    //start_time: 开始时间
    //end_time: 结束时间
    //floor_status: 楼层状态
    //top_margin: 上外边距
    //bottom_margin: 下外边距
    //left_margin: 左外边距
    //right_margin: 右外边距
    //mould_list: 楼层下模板列表
    //region_id: 当前区域ID
    //region_name: 当前区域名称

    private int itemType = 0;
    private String floor_type = "";
    private String floor_name = "";
    private String floor_seq = "";
    private String title_name = "";
    /**
     * Kept as a string rather than a boolean; this class does not interpret it.
     */
    private String show_title = "";
    private String title_image = "";
    private String start_time = "";
    private String end_time = "";
    private String floor_status = "";
    /**
     * The margins are strings that start empty. Nothing here converts or checks them, so callers
     * have to parse them before using them as sizes.
     */
    private String top_margin = "";
    private String bottom_margin = "";
    private String left_margin = "";
    private String right_margin = "";
    private String region_id = "";
    private String region_name = "";

    /**
     * Starts as an empty list, but setMould_list can replace it with null. getMould_list hides
     * that case.
     */
    private List<HomeDataModel> mould_list = new ArrayList<>();

    /**
     * This is the only constructor, so every instance fixes its item type here. There is no setter
     * to change it later, and no no-argument constructor exists.
     */
    public HomeDataList(int itemType) {
        this.itemType = itemType;
    }

    public String getFloor_type() {
        return floor_type;
    }

    public void setFloor_type(String floor_type) {
        this.floor_type = floor_type;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }

    public String getFloor_seq() {
        return floor_seq;
    }

    public void setFloor_seq(String floor_seq) {
        this.floor_seq = floor_seq;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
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

    public String getFloor_status() {
        return floor_status;
    }

    public void setFloor_status(String floor_status) {
        this.floor_status = floor_status;
    }

    public String getTop_margin() {
        return top_margin;
    }

    public void setTop_margin(String top_margin) {
        this.top_margin = top_margin;
    }

    public String getBottom_margin() {
        return bottom_margin;
    }

    public void setBottom_margin(String bottom_margin) {
        this.bottom_margin = bottom_margin;
    }

    public String getLeft_margin() {
        return left_margin;
    }

    public void setLeft_margin(String left_margin) {
        this.left_margin = left_margin;
    }

    public String getRight_margin() {
        return right_margin;
    }

    public void setRight_margin(String right_margin) {
        this.right_margin = right_margin;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public List<HomeDataModel> getMould_list() {
        // When the field is null, this returns a new empty list, so callers can iterate without
        // checking. Entries added to that fallback list are not stored on the floor.
        return mould_list == null ? new ArrayList<HomeDataModel>() : mould_list;
    }

    public void setMould_list(List<HomeDataModel> mould_list) {
        this.mould_list = mould_list;
    }

    /**
     * The adapter reads this value, which was set by the constructor and never changes afterwards.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
