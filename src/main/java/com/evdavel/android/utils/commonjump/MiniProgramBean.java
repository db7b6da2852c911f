package com.evdavel.android.utils.commonjump;

import java.io.Serializable;

/**
 * 微信小程序跳转参数
 */
public class MiniProgramBean implements Serializable {

    /** 小程序原始ID */
    private String userName;
    /** 小程序页面路径 */
    private String path;
    /** 0 正式版 1 开发版 2 体验版 */
    private Integer miniProgramType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(Integer miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
