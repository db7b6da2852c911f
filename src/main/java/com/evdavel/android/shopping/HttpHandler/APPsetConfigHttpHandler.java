/*
 * Applies app configuration from a server response, and only when respCode is "00". It updates the
 * notice interval in CommonUris, stores the URL-decoded kfUrl and the kfType in
 * SharedPreferenceUtil, and sets CommonUris.IMAGE_URL. IMAGE_URL falls back to a fixed default
 * when imageBaseUrl is missing or empty. A request failure shows a connection-error toast on the
 * activity.
 */
package com.evdavel.android.shopping.HttpHandler;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class APPsetConfigHttpHandler extends HttpEventHandler {

    private AbActivity activity;

    protected String updateUrl = null;

    public APPsetConfigHttpHandler(AbActivity activity) {
        this.activity = activity;
    }

    public void httpSucessHandler(JSONObject result) {
        SharedPreferenceUtil spu = SharedPreferenceUtil.getInstance(activity);
        String respCode = null;
        if (result != null) {
            try {
                // A missing respCode leaves null, which fails the "00" check, so no setting is
                // changed.
                respCode = result.getString("respCode");
            } catch (JSONException e) {
            }
            if ("00".equals(respCode)) {
                try {
                    // A JSONException on any field skips every field after it in this block,
                    // including the IMAGE_URL fallback.
                    if (result.has("expireNoticeInterval")) {
                        // The value is read as text and then converted, so "30" becomes 30.
                        CommonUris.EXPIRENOTICEINTERVAL = Integer.valueOf(result.getString("expireNoticeInterval"));
                    }
                    // 客服链接地址和客服类型
                    if (result.has("kfUrl")) {
                        String kfUrl=result.getString("kfUrl");
                        if(kfUrl!=null && !"".equals(kfUrl)){
                            try {
                                // The value is stored URL-decoded as UTF-8, so "%2F" is saved as
                                // "/". Empty values are not saved, so an earlier stored value
                                // stays in place.
                                spu.save("kfUrl", URLDecoder.decode(result.getString("kfUrl"), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (result.has("kfType")) {
                        String kfType=result.getString("kfType");
                        if(kfType!=null && !"".equals(kfType)){
                            spu.save("kfType", result.getString("kfType"));
                        }
                    }
                    if (result.has("imageBaseUrl")) {
                        String imgUrl=result.getString("imageBaseUrl");
                        // An empty value gets the same default as a missing key. When respCode is
                        // not "00", IMAGE_URL is left as it was.
                        if(imgUrl!=null && !"".equals(imgUrl)){
                            CommonUris.IMAGE_URL = imgUrl;
                        }else{
                            CommonUris.IMAGE_URL = "http://image.shop.example/";
                        }
                    }else{
                        CommonUris.IMAGE_URL="http://image.shop.example/";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void httpFailHandler() {
        activity.showToast(R.string.connectError);
    }
}
