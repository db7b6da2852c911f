/*
 * Describes one module inside a home-page floor: its id, type, name, order, margins and gap, plus
 * the HomeDataModelItem entries it shows. It also carries an item type fixed at construction, an
 * optional payload of type T or list of T, a title type, and mutable scroll state, so one class
 * can serve as an entry in a multi-type list. The int TYPE_ constants are item-type values and the
 * string constants are module-type names. Nothing in this class maps one set onto the other.
 */
package com.evdavel.android.lwy.model.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeDataModel<T> implements MultiItemEntity {
    /**
     * Item-type values 0 through 11, passed to the constructors and returned by getItemType. The
     * four TYPE_GRID_TWO_ values, 2 to 5, share the same label.
     */
    public static final int TYPE_BANNER = 0;//滚动图
    public static final int TYPE_GRID = 1;//格子组
    public static final int TYPE_GRID_TWO_1 = 2;//二等楼层
    public static final int TYPE_GRID_TWO_2 = 3;//二等楼层
    public static final int TYPE_GRID_TWO_3 = 4;//二等楼层
    public static final int TYPE_GRID_TWO_4 = 5;//二等楼层
    public static final int TYPE_GRID_THREE_1 = 6;//三等楼层
    public static final int TYPE_GRID_FOUR_1 = 7;//四等楼层
    public static final int TYPE_GRID_FOUR_2 = 8;//四等楼层
    public static final int TYPE_SINGLE = 9;//单页面
    public static final int TYPE_SIDESLIP = 10;//横向楼层
    public static final int TYPE_HOT_ROLLING = 11;//热点滚动

    /**
     * These module-type names are Strings, so comparing them with a value needs equals rather than
     * ==.
     */
    public static final String INFO_BANNER = "slider";//轮播图，多页面
    public static final String INFO_HOTROLLING = "hotrolling";//热点滚动
    public static final String INFO_GRID = "grid";//格子
    public static final String INFO_SIDESLIP = "sideslip";//横向楼层
    public static final String INFO_SINGLE = "model_single";//单页面

    public static final String MODEL_TWO_1 = "model_two_1";//二等楼层
    public static final String MODEL_TWO_2 = "model_two_2";//二等楼层
    public static final String MODEL_TWO_3 = "model_two_3";//二等楼层
    public static final String MODEL_TWO_4 = "model_two_4";//二等楼层
    public static final String MODEL_THREE_1 = "model_three_1";//三等楼层
    public static final String MODEL_FOUR_1 = "model_four_1";//四等楼层
    public static final String MODEL_FOUR_2 = "model_four_2";//四等楼层
    /**
     * This one is a String despite the TYPE_ prefix, unlike the int TYPE_ constants above.
     */
    public static final String TYPE_SINK = "model_sink";
    //mould_id: 模板id
    //mould_type: 模板类型
    //mould_name: 模板名称
    //mould_seq: 模板顺序
    //top_margin: 上外边距
    //bottom_margin: 下外边距
    //left_margin: 左外边距
    //right_margin: 右外边距
    //middle_gap: 模板间隔
    //info_list: 模板数据列表

    private String mould_id = "";
    private String mould_type = "";
    private String mould_name = "";
    private String mould_seq = "";
    /**
     * The four margins default to "0", while middle_gap and the HomeDataList margins default to
     * empty.
     */
    private String top_margin = "0";
    private String bottom_margin = "0";
    private String left_margin = "0";
    private String right_margin = "0";

    private String middle_gap = "";
    private String marginLR = "0";//自定义左右边距
    private String marginUD = "0";//自定义上下边距

    /**
     * Starts empty, but setInfo_list accepts null, and getInfo_list then substitutes a throwaway
     * empty list.
     */
    private List<HomeDataModelItem> info_list = new ArrayList<>();
    /**
     * Every one of the four constructors sets this, and there is no setter, so it stays fixed for
     * the life of the instance.
     */
    private int itemType;

    /**
     * Leaves data and dataList null and titleType 0.
     */
    public HomeDataModel(int itemType) {
        this.itemType = itemType;
    }

    public HomeDataModel(int itemType, List<T> dataList) {
        this.itemType = itemType;
        this.dataList = dataList;
    }

    /**
     * This is the only constructor that sets titleType. Instances built with the others return 0
     * from getTitleType.
     */
    public HomeDataModel(int itemType, int titleType, T data) {
        this.itemType = itemType;
        this.titleType = titleType;
        this.data = data;
    }

    public HomeDataModel(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * Declared after the constructors, but field initialization still happens before any
     * constructor body runs. The constructors' assignments to data and dataList are therefore what
     * remains.
     */
    private T data;

    private List<T> dataList;
    private int titleType;

    public String getMould_id() {
        return mould_id;
    }

    public void setMould_id(String mould_id) {
        this.mould_id = mould_id;
    }

    /**
     * Scroll state stored on each model and starting at 0. The public fields and their accessors
     * read and write the same values.
     */
    public int scrollOffset = 0;
    public int scrollPosition = 0;

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public String getMould_type() {
        return mould_type;
    }

    public void setMould_type(String mould_type) {
        this.mould_type = mould_type;
    }

    public String getMould_name() {
        return mould_name;
    }

    public void setMould_name(String mould_name) {
        this.mould_name = mould_name;
    }

    public String getMould_seq() {
        return mould_seq;
    }

    public void setMould_seq(String mould_seq) {
        this.mould_seq = mould_seq;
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

    public String getMiddle_gap() {
        return middle_gap;
    }

    public void setMiddle_gap(String middle_gap) {
        this.middle_gap = middle_gap;
    }

    public List<HomeDataModelItem> getInfo_list() {
        // When the field is null, this returns a new empty list, so callers can iterate safely.
        // Anything added to that fallback is not kept on the model.
        return info_list == null ? new ArrayList<HomeDataModelItem>() : info_list;
    }

    public void setInfo_list(List<HomeDataModelItem> info_list) {
        this.info_list = info_list;
    }

    public String getMarginLR() {
        return marginLR;
    }

    public void setMarginLR(String marginLR) {
        this.marginLR = marginLR;
    }

    public String getMarginUD() {
        return marginUD;
    }

    public void setMarginUD(String marginUD) {
        this.marginUD = marginUD;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Replaces the list outright; the list passed in is stored as is, including null.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * There is no setter, so this returns the value from the three-argument constructor, or 0.
     */
    public int getTitleType() {
        return titleType;
    }
}
