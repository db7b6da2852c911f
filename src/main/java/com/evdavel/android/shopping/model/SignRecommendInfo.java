/*
 * Holds a type string and a list of MerchantInfo entries. The list field has no initializer, so
 * getMerchans returns null until setMerchans stores a list, and the setter keeps the caller's
 * reference. MerchantInfo is a non-static inner class, so each entry is bound to an enclosing
 * SignRecommendInfo, and SignHomeData keeps a list of these objects.
 */
package com.evdavel.android.shopping.model;

import java.util.List;

/**
 * 推荐商品信息
 *
 */
public class SignRecommendInfo {
    /**
     * This outer reCommendType is separate from the field of the same name in MerchantInfo, and
     * setting one does not change the other.
     */
    private String reCommendType="";

    public String getReCommendType() {
        return reCommendType;
    }

    public void setReCommendType(String reCommendType) {
        this.reCommendType = reCommendType;
    }

    private List<MerchantInfo> merchans;//推荐商品列表

    public List<MerchantInfo> getMerchans() {
        return merchans;
    }

    public void setMerchans(List<MerchantInfo> merchans) {
        this.merchans = merchans;
    }

    /**
     * Nine string fields, all defaulting to empty, with their getters and setters. page_id and
     * page_value keep their underscores in the accessor names getPage_id and getPage_value.
     */
    public class MerchantInfo{
        private String reCommendId="",checkinCardId="",merchandiseId="",page_id="",page_value="",reCommendImages="",reCommendName="";
        /**
         * Inside MerchantInfo this field hides the outer reCommendType, so the accessors here read
         * and write the entry's own value.
         */
        private String reCommendType="",merchanPrice="";

        public String getMerchanPrice() {
            return merchanPrice;
        }

        public void setMerchanPrice(String merchanPrice) {
            this.merchanPrice = merchanPrice;
        }

        public String getReCommendType() {
            return reCommendType;
        }

        public void setReCommendType(String reCommendType) {
            this.reCommendType = reCommendType;
        }

        public String getMerchandiseId() {
            return merchandiseId;
        }

        public void setMerchandiseId(String merchandiseId) {
            this.merchandiseId = merchandiseId;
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

        public String getReCommendId() {
            return reCommendId;
        }

        public void setReCommendId(String reCommendId) {
            this.reCommendId = reCommendId;
        }

        public String getCheckinCardId() {
            return checkinCardId;
        }

        public void setCheckinCardId(String checkinCardId) {
            this.checkinCardId = checkinCardId;
        }

        public String getReCommendImages() {
            return reCommendImages;
        }

        public void setReCommendImages(String reCommendImages) {
            this.reCommendImages = reCommendImages;
        }

        public String getReCommendName() {
            return reCommendName;
        }

        public void setReCommendName(String reCommendName) {
            this.reCommendName = reCommendName;
        }
    }
}
