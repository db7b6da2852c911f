/*
 * Declares the backend endpoints as a Retrofit interface, which Api.getDefault turns into a
 * working service. Every call except queryByCode POSTs a JSON RequestBody that the caller builds.
 * queryByCode is a GET that passes the code as a query parameter. Each returns an Observable of
 * BaseRespose wrapping the typed data. The request is made on subscription, and
 * RxSchedulers.io_main can move it off the main thread. A non-2xx HTTP reply arrives as an error,
 * while a 2xx reply carrying a failing status still arrives as a normal item.
 */
package com.solrito.commons.api;

import com.solrito.commons.basebean.BaseEmptyBean;
import com.solrito.commons.basebean.BaseRespose;
import com.solrito.commons.bean.ADBeanList;
import com.solrito.commons.bean.Brand;
import com.solrito.commons.bean.CardBalance;
import com.solrito.commons.bean.CmbStatus;
import com.solrito.commons.bean.DisCode;
import com.solrito.commons.bean.DynamicCode;
import com.solrito.commons.bean.FloorsData;
import com.solrito.commons.bean.GetCaptchaImageBean;
import com.solrito.commons.bean.LoginUserInfo;
import com.solrito.commons.bean.MemberAds;
import com.solrito.commons.bean.SKUItems;
import com.solrito.commons.bean.version.VersionInfo;

import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 后台接口（JSON 请求体，返回 BaseRespose，status "000000" 为成功）。
 */
public interface ApiService {

    String PREFIX = "app/api/v1.0/";

    /** 品牌列表 {} */
    @POST(PREFIX + "brand/list")
    Observable<BaseRespose<ArrayList<Brand>>> getBrands(@Body RequestBody body);

    /** CMS 页面楼层 {code, preview} */
    @POST(PREFIX + "cms/page")
    Observable<BaseRespose<FloorsData>> getCMS(@Body RequestBody body);

    /** 商品 {skus:[...]} */
    @POST(PREFIX + "product/multiSku")
    Observable<BaseRespose<SKUItems>> getMultiSku(@Body RequestBody body);

    /** 版本检查 {source, appVersion} */
    @POST(PREFIX + "version/check")
    Observable<BaseRespose<VersionInfo>> getVersion(@Body RequestBody body);

    /** 图形验证码 {deviceId} */
    @POST(PREFIX + "login/captchaImage")
    Observable<BaseRespose<GetCaptchaImageBean>> getCaptchaImage(@Body RequestBody body);

    /** 短信验证码 {verifyChannel, mobileNo, deviceId, captchaCode} */
    @POST(PREFIX + "login/smsCode")
    Observable<BaseRespose<BaseEmptyBean>> getLoginCode(@Body RequestBody body);

    /** 验证码登录（新用户自动注册） {mobileNo, verificationCode, loginToken} */
    @POST(PREFIX + "login/codeLogin")
    Observable<BaseRespose<LoginUserInfo>> requestLoginCodeRegister(@Body RequestBody body);

    /** 一键登录 {loginToken, mobileNo, verificationCode} */
    @POST(PREFIX + "login/oneKey")
    Observable<BaseRespose<LoginUserInfo>> loginOneKey(@Body RequestBody body);

    /** 招行支付方式签约状态 {} */
    @POST(PREFIX + "pay/cmb/status")
    Observable<BaseRespose<ArrayList<CmbStatus>>> getCmbStatus(@Body RequestBody body);

    /** 招行签约参数 {type} */
    @POST(PREFIX + "pay/cmb/sign")
    Observable<BaseRespose<String>> cmbSign(@Body RequestBody body);

    /** 会员动态码 {cardNo, codeType, couponId} */
    @POST(PREFIX + "pay/dynamicCode")
    Observable<BaseRespose<DynamicCode>> getDynamicCode(@Body RequestBody body);

    /** 会员卡与积分余额 {} */
    @POST(PREFIX + "card/balance")
    Observable<BaseRespose<CardBalance>> getCardAndBalance(@Body RequestBody body);

    /** 设为默认卡 {cardNo} */
    @POST(PREFIX + "card/setDefault")
    Observable<BaseRespose<String>> setDefaultCard(@Body RequestBody body);

    /** 激活卡 {cardNo} */
    @POST(PREFIX + "card/active")
    Observable<BaseRespose<String>> activeCard(@Body RequestBody body);

    /** 会员码页广告位 */
    @GET(PREFIX + "ad/member")
    Observable<BaseRespose<ArrayList<MemberAds>>> queryByCode(@Query("code") String code);

    /** 券码核销 {voucherCode} */
    @POST(PREFIX + "coupon/writeOff")
    Observable<BaseRespose<DisCode>> getDisCode(@Body RequestBody body);

    /** 广告位 {site}：3 启动页，6 首页弹窗 */
    @POST(PREFIX + "ad/site")
    Observable<BaseRespose<ADBeanList>> getAD(@Body RequestBody body);
}
