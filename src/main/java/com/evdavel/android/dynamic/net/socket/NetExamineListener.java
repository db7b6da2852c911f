/*
 * A single-method listener through which a network check reports its outcome as an int code.
 */
package com.evdavel.android.dynamic.net.socket;

public interface NetExamineListener {

    /**
     * netCode : 网络状态码
     * */
    void netNormal(int netCode);
}
