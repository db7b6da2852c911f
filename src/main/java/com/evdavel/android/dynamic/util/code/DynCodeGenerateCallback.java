/*
 * Lets the generator report to its user: startGenerate before each request, then either
 * successGenerate with the code text, bitmaps and server data, or errorGenerate with the pay way,
 * a DynCodeError kind and a message.
 */
package com.evdavel.android.dynamic.util.code;

import android.graphics.Bitmap;

import com.solrito.commons.bean.DynamicCode;

/**
 * 作用:动态码生成接口
 */
public interface DynCodeGenerateCallback {
    //付款码创建回调
    void successGenerate(int payWayId, String dynCodeContent, Bitmap[] bitmaps,DynamicCode dynamicCode);
    void startGenerate();//开始生成付款码
    void errorGenerate(int payWayId, DynCodeError dynCodeError, String message);

    enum DynCodeError {
        CREATE_DYN_CODE_ERROR,//动态码创建失败
        CREATE_DYN_CODE_BITMAP_ERROR,//动态码bitmap创建失败
        NETWORK_ERROR,//因为网络问题获取动态码失败
        PROCOTOL_CLOSED_ERROR//协议关闭或解绑 不能进行支付
    }
}
