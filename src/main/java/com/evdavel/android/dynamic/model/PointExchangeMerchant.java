/*
 * Serializable holder for a points wallet response: a pay description, a bind URL, the
 * exchangeable merchants, a second merchant list, and a status with its response text.
 * IntegralWalletNet caches one of these and treats status "OFF" as a closed wallet, passing
 * respDesc on to its caller.
 */
package com.evdavel.android.dynamic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointExchangeMerchant implements Serializable {

    public PointExchangeMerchant() {

    }

    /**
     * Status, response text and reMerchList are not set here, so reMerchList keeps its empty
     * default.
     */
    public PointExchangeMerchant(String payDesc, String bindUrl,
                                 List<PointMerchant> merchList) {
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

    private String payDesc;
    private String bindUrl;
    /**
     * Lists start empty, but the constructor and setters accept null, so readers cannot assume a
     * non-null list.
     */
    private List<PointMerchant> merchList = new ArrayList<>();
    private String status;
    private String respDesc;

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

    public List<PointReMerchBean> getReMerchList() {
        return reMerchList;
    }

    public void setReMerchList(List<PointReMerchBean> reMerchList) {
        this.reMerchList = reMerchList;
    }

    private List<PointReMerchBean> reMerchList = new ArrayList<>();
}
