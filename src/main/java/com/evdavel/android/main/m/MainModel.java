/*
 * Posts a VersionRequest as a JSON body to the getVersion endpoint of
 * Api.getDefault(HostType.TYPE_JAVA) and returns the Observable with io_main applied; no state is
 * kept between calls.
 */
package com.evdavel.android.main.m;

import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.version.VersionInfo;
import com.solrito.commons.bean.version.VersionRequest;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainModel implements MainContract.Model {

    @Override
    public Observable<BaseRespose<VersionInfo>> getVersion(VersionRequest versionRequest) {

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The whole VersionRequest is serialized by the shared Gson from JsonUtils, so every field
        // Gson includes ends up in the body.
        RequestBody body = RequestBody.create(JSON, JsonUtils.getInstance().getGson().toJson(versionRequest));
        return Api.getDefault(HostType.TYPE_JAVA).getVersion(body)
                .compose(RxSchedulers.<BaseRespose<VersionInfo>>io_main());
    }




}
