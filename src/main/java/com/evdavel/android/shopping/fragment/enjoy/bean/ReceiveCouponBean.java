/*
 * Holds a response whose bizData carries a coupon id, a business code and message, a coupon type
 * and a receive count, all kept as unparsed strings.
 */
package com.evdavel.android.shopping.fragment.enjoy.bean;

import com.evdavel.android.shopping.model.BaseBean;

import java.io.Serializable;

public class ReceiveCouponBean extends BaseBean implements Serializable {

    private BizData bizData;

    public BizData getBizData() {
        return bizData;
    }

    public void setBizData(BizData bizData) {
        this.bizData = bizData;
    }

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing ReceiveCouponBean
     * and needs one in order to be created.
     */
    public class BizData implements  Serializable {

        private String couponId;
        private String bizCode;
        private String bizMsg;
        private String couponType;
        /**
         * Kept as text; a caller that needs a number must parse it and handle null or non-numeric
         * values.
         */
        private String receiveCount;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(String receiveCount) {
            this.receiveCount = receiveCount;
        }

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getBizMsg() {
            return bizMsg;
        }

        public void setBizMsg(String bizMsg) {
            this.bizMsg = bizMsg;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }
    }
}
