/*
 * Builds a merchant record from a JSON object, reading only the keys present and prefixing the two
 * image paths with the image base URL. subName and status are never read from JSON and stay null
 * until their setters run. After construction the fields change only through setters.
 */
package com.evdavel.android.shopping.model;

import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Merchant implements Serializable {

    /**
     * jsonObject must be non-null; a null argument throws NullPointerException, which the catch
     * below does not handle. Keys are read in order, so if one read throws JSONException, the
     * fields set before it keep their values and the rest stay null.
     */
    public Merchant(JSONObject jsonObject) {
        try {
            if (jsonObject.has("merchantId"))
                merchantId = jsonObject.getString("merchantId");
            if (jsonObject.has("logoUrl"))
                logoUrl = CommonUris.IMAGE_URL + jsonObject.getString("logoUrl");
            if (jsonObject.has("merchantImg"))
                merchantImg = CommonUris.IMAGE_URL + jsonObject.getString("merchantImg");
            if (jsonObject.has("merchantName"))
                name = jsonObject.getString("merchantName");
            // Reads the key spelled exactly surpportVC; a key spelled any other way is not picked
            // up.
            if (jsonObject.has("surpportVC"))
                surpportVC = jsonObject.getString("surpportVC");
        } catch (JSONException e) {
            // The error is only printed; construction still completes with whatever fields were
            // set.
            e.printStackTrace();
        }
    }

    private String logoUrl;  // image
    private String merchantImg; //merchant page  background image
    private String merchantId;
    private String name;  //名称
    private String subName;  //子名称
    private String status;
    private String surpportVC;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSurpportVC() {
        return surpportVC;
    }

    public void setSurpportVC(String surpportVC) {
        this.surpportVC = surpportVC;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMerchantImg() {
        return merchantImg;
    }

    public void setMerchantImg(String merchantImg) {
        this.merchantImg = merchantImg;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
