/*
 * Stand-in for JVerification's (cn.jiguang, one-key login SDK) pre-fetch callback.
 */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum, JSONObject operatorReturn);
}
