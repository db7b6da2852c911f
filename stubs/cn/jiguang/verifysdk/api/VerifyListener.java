/*
 * Stand-in for JVerification's (cn.jiguang, one-key login SDK) login-token callback.
 */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
