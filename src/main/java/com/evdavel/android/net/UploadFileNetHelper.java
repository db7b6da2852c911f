/*
 * Request helper for adding an image. It targets CommonUris.ADDIMG, sends no parameters of its
 * own, supplies CommonParser as its parser and CommonBean as its model, and does nothing on
 * success.
 */
package com.evdavel.android.net;

import android.app.Activity;

import com.evdavel.android.parse.CommonParser;
import com.evdavel.android.shopping.model.CommonBean;

import java.util.HashMap;

/**
 * 上传文件
 */
public class UploadFileNetHelper extends ConnectNetHelper {

    public UploadFileNetHelper(HeaderInterface headers, Activity context) {
        super(headers, context);
    }

    @Override
    public String initServerUrl() {
        return CommonUris.ADDIMG;
    }

    @Override
    public HashMap<String, String> initParameter() {
        // Returns a new empty map on each call rather than null.
        return new HashMap<String, String>();
    }

    @Override
    public void requestSuccess(Object resultObject) {

    }

    @Override
    public Object initParser() {
        return new CommonParser();
    }

    @Override
    public Object getModel() {
        return new CommonBean();
    }


}
