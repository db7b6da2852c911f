/*
 * Builds the pay-way network calls. Most methods put their arguments into a Gson JsonObject,
 * serialize it with the shared Gson from JsonUtils, wrap it as a UTF-8 JSON RequestBody and call
 * the matching endpoint of the Api for HostType.TYPE_JAVA. Every returned Observable is composed
 * with RxSchedulers.io_main(). queryAdByCode is the one call that passes its argument directly
 * instead of building a JSON body.
 */
package com.evdavel.android.dynamic.payway.logic;

import com.google.gson.JsonObject;
import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.CardBalance;
import com.solrito.commons.bean.CmbStatus;
import com.solrito.commons.bean.DynamicCode;
import com.solrito.commons.bean.MemberAds;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayWayRequest {


    public Observable<BaseRespose<ArrayList<CmbStatus>>> getCmbStatus(){
        // An empty JsonObject serializes to {}, so the server gets no parameters.
        JsonObject jsonObject = new JsonObject();
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).getCmbStatus(request).compose(RxSchedulers.io_main());
    }

    /**
     * type is the only field sent; PayManager passes "2" for YWT and "3" for LMK.
     */
    public Observable<BaseRespose<String>> cmbSign(String type){
        JsonObject jsonObject = new JsonObject();
        // If addProperty throws, the trace is printed and the body is still sent, without that
        // field.
        try {
            jsonObject.addProperty("type",type);
        }catch (Exception e){
            e.printStackTrace();
        }
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).cmbSign(request).compose(RxSchedulers.io_main());
    }

    /**
     * Sends cardNo and codeType as given, with couponId always an empty string.
     */
    public Observable<BaseRespose<DynamicCode>> getDynamicCode(String type,String cardNo){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("cardNo",cardNo);
            jsonObject.addProperty("codeType",type);
            jsonObject.addProperty("couponId","");
        }catch (Exception e){
            e.printStackTrace();
        }
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).getDynamicCode(request).compose(RxSchedulers.io_main());
    }

    /**
     * Uses the same empty body as getCmbStatus.
     */
    public Observable<BaseRespose<CardBalance>> getCardAndBalance(){
        JsonObject jsonObject = new JsonObject();
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).getCardAndBalance(request).compose(RxSchedulers.io_main());
    }

    /**
     * Only cardNo goes in the body. activeCard builds the identical body and differs only in the
     * endpoint it calls.
     */
    public Observable<BaseRespose<String>> setdefaultCard(String cardNo){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("cardNo",cardNo);
        }catch (Exception e){
            e.printStackTrace();
        }
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).setDefaultCard(request).compose(RxSchedulers.io_main());
    }

    public Observable<BaseRespose<String>> activeCard(String cardNo){
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("cardNo",cardNo);
        }catch (Exception e){
            e.printStackTrace();
        }
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return Api.getDefault(HostType.TYPE_JAVA).activeCard(request).compose(RxSchedulers.io_main());
    }

    /**
     * code goes straight to queryByCode, with no JSON body built here.
     */
    public Observable<BaseRespose<ArrayList<MemberAds>>> queryAdByCode(String code){
        return Api.getDefault(HostType.TYPE_JAVA).queryByCode(code).compose(RxSchedulers.io_main());
    }
}
