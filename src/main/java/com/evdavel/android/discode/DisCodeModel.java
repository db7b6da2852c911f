/*
 * Serializes a DisRequest to JSON with the shared Gson instance and posts it as a UTF-8 JSON body
 * to the discount-code endpoint of the TYPE_JAVA host. It returns the response stream with
 * RxSchedulers.io_main() applied, so callers only subscribe.
 */
package com.evdavel.android.discode;

import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.DisCode;
import com.solrito.commons.bean.DisRequest;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DisCodeModel implements DisCodeContract.Model {

    @Override
    public Observable<BaseRespose<DisCode>> getdisCode(DisRequest disRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.getInstance().getGson().toJson(disRequest));
        return Api.getDefault(HostType.TYPE_JAVA).getDisCode(body).compose(RxSchedulers.io_main());
    }

}
