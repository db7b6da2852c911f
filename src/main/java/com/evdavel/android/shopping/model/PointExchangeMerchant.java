/*
 * Holds a list of PointMerchant entries alongside payDesc, bindUrl, status and respDesc strings.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointExchangeMerchant implements Serializable {


    private String payDesc;
    private String bindUrl;

    /**
     * Starts as an empty list, so getMerchList returns non-null until setMerchList or the
     * three-argument constructor supplies null.
     */
    private List<PointMerchant> merchList = new ArrayList<PointMerchant>();

    private String status;
    private String respDesc;

    public PointExchangeMerchant() {
    }

    /**
     * Sets payDesc, bindUrl and merchList only. status and respDesc stay null, and merchList
     * becomes the caller's list itself rather than a copy.
     */
    public PointExchangeMerchant(String payDesc, String bindUrl, List<PointMerchant> merchList) {
        super();
        this.payDesc = payDesc;
        this.bindUrl = bindUrl;
        this.merchList = merchList;
    }


    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public List<PointMerchant> getMerchList() {
        return merchList;
    }

    public void setMerchList(List<PointMerchant> merchList) {
        this.merchList = merchList;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

}
