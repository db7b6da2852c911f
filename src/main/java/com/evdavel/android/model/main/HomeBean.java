/*
 * Serializable payload for the home page: the floors to show, a Theme of colours and icon
 * addresses for the navigation bars, a list of brands, and id strings. floors, theme and brands
 * start null, while every string starts empty.
 */
package com.evdavel.android.model.main;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    public String popupNewGift = "";
    /**
     * Each Floor carries its own infoList, so the page forms a two-level list of floors and items.
     */
    public List<Floor> floors = null;
    public Theme theme = null;
    public String activityId = "";
    public String substationId = "";
    /**
     * BrandItem entries, a separate type from the Brand that the brand menu uses.
     */
    public List<BrandItem> brands = null;

    /**
     * CMS 风格
     */
    public static class Theme implements Serializable {
        /**
         * Theme fields are all strings that start empty, including colours and the gradient angle,
         * so a caller must parse any numeric or colour value itself.
         */
        public String id = "";
        /**
         * Both fields are declared on one line; each pair below likewise holds an unselected and a
         * selected value.
         */
        public String bottomIconQj = "", bottomSelIconQj = "";  //首页全局背景图标、首页全局选中背景图标
        /**
         * 积分背景颜色
         */
        public String integralBgColor = "";
        /**
         * 积分背景图片
         */
        public String integralBgImg = "";
        /**
         * 导航背景类型
         */
        public String navBgType = "";
        /**
         * 导航背景值
         */
        public String navBgValue = "";
        /**
         * 渐变角度
         */
        public String navImgAngle = "";
        /**
         * 导航栏文字颜色
         */
        public String navTextColor = "";
        /**
         * 地址 图标
         */
        public String navIconAddress = "";
        /**
         * 消息 图标
         */
        public String navIconMsg = "";
        /**
         * 活动消息 图标
         */
        public String navIconActMsg = "";
        /**
         * 更多导航 图标
         */
        public String navIconMore = "";
        /**
         * 通用付款码 图标
         */
        public String navIconPay = "";
        /**
         * 小灰点 图标
         */
        public String navMsgBg = "";
        /**
         * 小灰点文字简介
         */
        public String navMsgText = "";

        /**
         * 首页 样式图标
         */
        public String bottomIconHp = "", bottomSelIconHp = "";
        /**
         * 优惠购，、分类 图标、选中
         */
        public String bottomIconAbout = "", bottomSelIconAbout = "";
        /**
         * 商城、任务 图标、选中
         */
        public String bottomIconMall = "", bottomSelIconMall = "";
        /**
         * 个人中心 图标、选中
         */
        public String bottomIconMy = "", bottomSelIconMy = "";
        /**
         * 底部 付款码 图标
         */
        public String bottomIconPay = "";
        /**
         * 文字字体色彩
         */
        public String bottomTextColor = "", bottomSelTextColor = "";
        /**
         * 底部导航背景颜色
         */
        public String bottomBgColor = "";
        /**
         * 底部导航分割线颜色
         */
        public String bottomBgLines = "";


    }
}
