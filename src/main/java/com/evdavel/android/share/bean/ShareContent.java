package com.evdavel.android.share.bean;

import com.evdavel.android.share.dao.WebViewShareModel;

/**
 * H5 通过 nexusshare://share|shareContent?params= 传入的分享内容（Base64 JSON，Gson 解析），
 * 字段与 naviMoreInfo 相同
 */
public class ShareContent extends WebViewShareModel.NaviMoreInfo {
}
