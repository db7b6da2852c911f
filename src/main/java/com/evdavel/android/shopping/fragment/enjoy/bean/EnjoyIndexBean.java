/*
 * Models a response payload as a tree of serializable beans. The top object adds a bizData field
 * to BaseBean, bizData holds a list of recommendation groups and a list of CouponBean entries, and
 * each group holds its own list of detail entries. Every field is a plain string or list set
 * through setters, so nothing here parses, orders or validates values. No field is initialised, so
 * a reader must expect null at any level. The adapter in this document casts item data to
 * RecommendBean and binds lists of RecommendDetailBean.
 */
package com.evdavel.android.shopping.fragment.enjoy.bean;

import com.evdavel.android.shopping.model.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 享受首页的Bean
 *
 * 包含轮播图 优惠券
 */
public class EnjoyIndexBean extends BaseBean implements Serializable {

    /**
     * Null until set, so callers must null-check it before reaching either list.
     */
    private BizData bizData;

    public BizData getBizData() {
        return bizData;
    }

    public void setBizData(BizData bizData) {
        this.bizData = bizData;
    }

    /**
     * Static, so it can be constructed without an enclosing EnjoyIndexBean.
     */
    public static class BizData implements Serializable {
        /**
         * Recommendation groups; bindTitle reads a group's name after casting an item's data to
         * RecommendBean.
         */
        private List<RecommendBean> recommendList;
        private List<CouponBean> aroundCouponList;

        public List<RecommendBean> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<RecommendBean> recommendList) {
            this.recommendList = recommendList;
        }

        public List<CouponBean> getAroundCouponList() {
            return aroundCouponList;
        }

        public void setAroundCouponList(List<CouponBean> aroundCouponList) {
            this.aroundCouponList = aroundCouponList;
        }

        /**
         * One recommendation group: a name, a type, an order value and the detail entries that
         * belong to it.
         */
        public static class RecommendBean implements Serializable {

            private String recommendName;
            private String recommendType;
            /**
             * byOrder is text, so a plain string sort would put "10" before "9"; nothing here
             * parses it.
             */
            private String byOrder;
            private List<RecommendDetailBean> recommendDetailList;

            public String getRecommendName() {
                return recommendName;
            }

            public void setRecommendName(String recommendName) {
                this.recommendName = recommendName;
            }

            public String getRecommendType() {
                return recommendType;
            }

            public void setRecommendType(String recommendType) {
                this.recommendType = recommendType;
            }

            public String getByOrder() {
                return byOrder;
            }

            public void setByOrder(String byOrder) {
                this.byOrder = byOrder;
            }

            public List<RecommendDetailBean> getRecommendDetailList() {
                return recommendDetailList;
            }

            public void setRecommendDetailList(List<RecommendDetailBean> recommendDetailList) {
                this.recommendDetailList = recommendDetailList;
            }

            /**
             * One clickable entry. The banner loads contentImage only when it is non-blank, hands
             * jumpType and jumpUrl to the shared jump handler on click, and reports
             * recommendDetailId for exposure. The grid binder pads lists with empty instances
             * whose fields are all null.
             */
            public static class RecommendDetailBean implements Serializable {
                /**
                 * Separate from recommendDetailId; exposure reporting uses recommendDetailId, not
                 * this field.
                 */
                private String recommendId;
                private String byOrder;
                private String contentImage;
                private String jumpType;
                private String jumpUrl;
                private String recommendDetailId;

                public String getRecommendId() {
                    return recommendId;
                }

                public void setRecommendId(String recommendId) {
                    this.recommendId = recommendId;
                }

                public String getContentImage() {
                    return contentImage;
                }

                public void setContentImage(String contentImage) {
                    this.contentImage = contentImage;
                }

                public String getRecommendDetailId() {
                    return recommendDetailId;
                }

                public void setRecommendDetailId(String recommendDetailId) {
                    this.recommendDetailId = recommendDetailId;
                }

                public String getByOrder() {
                    return byOrder;
                }

                public void setByOrder(String byOrder) {
                    this.byOrder = byOrder;
                }

                public String getJumpType() {
                    return jumpType;
                }

                public void setJumpType(String jumpType) {
                    this.jumpType = jumpType;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }
            }
        }
    }
}
