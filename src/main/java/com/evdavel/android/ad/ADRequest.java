package com.evdavel.android.ad;

import com.google.gson.JsonObject;
import com.solrito.commons.api.Api;
import com.solrito.commons.api.HostType;
import com.solrito.commons.base.rx.RxSchedulers;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.ADBeanList;
import com.solrito.commons.commonutils.JsonUtils;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 广告请求：site "3" 启动页广告，"6" 首页弹窗广告。
 */
public class ADRequest {

    public Observable<BaseRespose<ADBeanList>> getAD(String site) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("site", site);
        String json = JsonUtils.getInstance().getGson().toJson(jsonObject);
        RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return Api.getDefault(HostType.TYPE_JAVA).getAD(request).compose(RxSchedulers.io_main());
    }
}
