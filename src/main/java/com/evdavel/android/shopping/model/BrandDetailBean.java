/*
 * Wraps a brand lookup result: a result code and a message, alongside a nested BrandDetail that
 * holds the brand's own fields. Neither level parses or validates anything; both are plain holders
 * with getters and setters.
 */
package com.evdavel.android.shopping.model;

public class BrandDetailBean {

    private String result;
    private String message;
    /**
     * Created eagerly, so getBrandDetail returns an empty detail rather than null until a setter
     * replaces it; setting null removes that guarantee.
     */
    private BrandDetail brandDetail = new BrandDetail();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BrandDetail getBrandDetail() {
        return brandDetail;
    }

    public void setBrandDetail(BrandDetail brandDetail) {
        this.brandDetail = brandDetail;
    }

    /**
     * Static nested, so it can be created without an outer BrandDetailBean, as the field
     * initializer above does.
     */
    public static class BrandDetail {

        private String brandId;
        private String brandName;
        /**
         * Defaults to a zero-length array, so callers can read its length or loop over it without
         * a null check; the setter stores the given array itself, not a copy.
         */
        private String[] brandImages = new String[0];
        private String brandInfo;
        private String hasCard;
        private String integralRule;
        private String cardRule;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String[] getBrandImages() {
            return brandImages;
        }

        public void setBrandImages(String[] brandImages) {
            this.brandImages = brandImages;
        }

        public String getBrandInfo() {
            return brandInfo;
        }

        public void setBrandInfo(String brandInfo) {
            this.brandInfo = brandInfo;
        }

        public String getHasCard() {
            return hasCard;
        }

        public void setHasCard(String hasCard) {
            this.hasCard = hasCard;
        }

        public String getIntegralRule() {
            return integralRule;
        }

        public void setIntegralRule(String integralRule) {
            this.integralRule = integralRule;
        }

        public String getCardRule() {
            return cardRule;
        }

        public void setCardRule(String cardRule) {
            this.cardRule = cardRule;
        }
    }
}
