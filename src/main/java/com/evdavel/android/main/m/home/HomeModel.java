/*
 * Supplies HomePresenter with its three home data requests. getBands sends an empty JSON object,
 * while getCms and getSKUs serialize their request objects; each goes to its own endpoint. Nothing
 * is stored between calls.
 */
package com.evdavel.android.main.m.home;

import com.google.gson.JsonObject;
import com.evdavel.android.main.m.home.bean.CmsRequest;
import com.evdavel.android.main.m.home.bean.SKURequest;
import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.Brand;
import com.solrito.commons.bean.FloorsData;
import com.solrito.commons.bean.SKUItems;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * All three calls post JSON built by the shared Gson through Api.getDefault(HostType.TYPE_JAVA) and compose the
 * result with io_main.
 */
public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<BaseRespose<ArrayList<Brand>>> getBands() {

        // getBands takes no arguments, yet the endpoint still receives a body: an empty
        // JsonObject, which Gson writes as {}.
        JsonObject jsonObject = new JsonObject();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(jsonObject));
        return Api.getDefault(HostType.TYPE_JAVA).getBrands(body)
                .compose(RxSchedulers.<BaseRespose<ArrayList<Brand>>>io_main());
    }

    @Override
    public Observable<BaseRespose<FloorsData>> getCms(CmsRequest cmsRequest) {

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(cmsRequest));
        // The CmsRequest is serialized whole and posted to getCMS, and the reply is a single
        // FloorsData.
        return Api.getDefault(HostType.TYPE_JAVA).getCMS(body)
                .compose(RxSchedulers.<BaseRespose<FloorsData>>io_main());
    }

    @Override
    public Observable<BaseRespose<SKUItems>> getSKUs(SKURequest skuRequest) {

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(skuRequest));
        // The position used by the presenter is not part of this body, so the request itself does
        // not say which view slot it is for.
        return Api.getDefault(HostType.TYPE_JAVA).getMultiSku(body)
                .compose(RxSchedulers.<BaseRespose<SKUItems>>io_main());

    }


}
