/*
 * Shows the answer to one common question. onCreate sets up the title bar, the back button and a
 * WebView. It then reads two titles and a question id from the launching intent, puts the titles
 * into the two text views and sends a detail request with the id as "qid". A successful response
 * is stored in questionData, and showQuestionDetail either renders its HTML or shows the server
 * message as a toast. Request errors are ignored, so the page then stays blank.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.QustionDataisBean;

import java.util.HashMap;

/**
 * 常见问题详情
 */
public class QuestionDetailActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView titleText;
    private TextView subtitleText;
    private WebView infoWebView;

    private String firstTitle = "";
    private String secondTitle = "";
    private String questionId = "";

    private QustionDataisBean questionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_question_detail);
        initTitleBar();

        // The order matters: loadIntentData writes into titleText and subtitleText, so initViews
        // must find those views first.
        initViews();
        setupListeners();
        loadIntentData();
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.txt_second_name);
        infoWebView = (WebView) findViewById(R.id.info_webview);
        infoWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        infoWebView.getSettings().setJavaScriptEnabled(true);
        infoWebView.getSettings().setAllowFileAccess(true);
        infoWebView.getSettings().setSaveFormData(false);
        // LOAD_NO_CACHE makes each load fetch fresh content instead of a cached copy.
        infoWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        infoWebView.getSettings().setSavePassword(false);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

    }

    private void loadIntentData() {
        firstTitle = getIntent().getStringExtra("first_title");
        secondTitle  = getIntent().getStringExtra("second_title");
        questionId = getIntent().getStringExtra("question_id");

        titleText.setText(firstTitle);
        subtitleText.setText(secondTitle);

        requestQuestionDetail(questionId);
    }

    private void requestQuestionDetail(String questionId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qid", questionId);

        // The empty bean tells ApiRequest which type to build from the response, and onSuccess
        // casts the result back to that type.
        ApiRequest request = new ApiRequest(QuestionDetailActivity.this, ApiConstants.QUESTION_DETAIL, params, new QustionDataisBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object response) {
                // Kept in a field because showQuestionDetail reads it from there rather than
                // taking a parameter.
                questionData = (QustionDataisBean) response;
                showQuestionDetail();
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {

            }
        }, true);
        addRequest(request);
    }

    public void showQuestionDetail() {
        // Result "0" marks success. The HTML is loaded with BASE_URL as its base, so relative
        // links and images in the answer resolve against that host. A null question object leaves
        // the WebView empty with no message.
        if ("0".equals(questionData.getResult())) {
            if(questionData.getQustion()!=null)
            infoWebView.loadDataWithBaseURL(ApiConstants.BASE_URL,questionData.getQustion().getQuestionDetail(), "text/html", "utf-8", "");
        } else {
            showToast(questionData.getMessage());
        }
    }

    @Override
    public void onRefreshData() {

    }
}
