/*
 * Shows the member rules screen: on creation it requests the rules from the server and renders the
 * returned HTML in a WebView. The request's success callback passes the parsed CommonBean to
 * showRules, which either loads its content or shows its message in a tip dialog. Request errors
 * are ignored. The title bar's back button just finishes the activity.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.CommonBean;

import java.util.HashMap;

/**
 * 会员规则
 */
public class RulesActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        setContentLayout(R.layout.activity_rules);
        webView = (WebView) findViewById(R.id.text);
        webView.getSettings().setSavePassword(false);
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.member_rule));
        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Runs only after webView is assigned, because the success path writes into it.
        loadRules();
    }
    
    public void showRules(CommonBean data) {
        // A result of "0" marks success; any other value, null included, takes the dialog branch
        // with the server's message.
        if ("0".equals(data.getResult())) {
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // The encoding argument is UTF-8 so non-ASCII rule text is decoded as UTF-8.
            webView.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
        } else {
            showTipDialog(getResources().getString(R.string.reminder), data.getMessage());
        }
    }
    
    /**
     * 加载会员规则
     */
    public void loadRules() {
        // The rules request carries no parameters, so the map stays empty.
        HashMap<String, String> params = new HashMap<String, String>();
        addRequest(new ApiRequest(this, ApiConstants.MEMBER_RULES, params, new CommonBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object data) {                               //得到数据后做的事情处理
                showRules((CommonBean) data);
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true));
    }

    @Override
    public void onRefreshData() {

    }

}
