/*
 * Shows the contact-us screen: a back button, a customer-service button and a grid of first-level
 * help categories fetched from the server. onCreate binds the views and listeners, then calls
 * requestQuestionList, whose success callback hands the parsed QustionListBean to
 * showQuestionList. That method fills the grid and wires taps to QuestionSecondListActivity,
 * passing the tapped category's title and its second-level list. The customer-service button
 * depends on a "kfUrl" preference value written elsewhere; without it the user only sees a tip
 * dialog.
 */
package com.evdavel.android.shopping.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.customer.CustomerServiceActivity;
import com.evdavel.android.shopping.adapter.QuestionAdapter;
import com.evdavel.android.shopping.model.QustionListBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.util.MyGridView;
import com.evdavel.android.util.PreferenceHelper;

import java.util.HashMap;

public class ContactActivity extends BaseActivity {

    private MyGridView gridView;
    private Button copyButton;
    private PreferenceHelper configStore;
    private QuestionAdapter questionAdapter;
    /**
     * Starts as an empty array so the field is never null before the list arrives. The grid's
     * click listener reads this field at tap time, so position indexes the array from the latest
     * successful response.
     */
    private QustionListBean.FirstCategoryList[] firstCategories = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        setContentLayout(R.layout.activity_contact);
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.connectUs));
        copyButton = (Button) findViewById(R.id.copy_ercode_btn);
        gridView = (MyGridView) findViewById(R.id.gridView);
        configStore = PreferenceHelper.getInstance(ContactActivity.this);
        findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only checks that a customer-service URL is stored. The URL itself is not passed
                // on, and CustomerServiceActivity is opened with a plain intent.
                String kfUrl =configStore.getString("kfUrl");
                if (kfUrl==null||"".equals(kfUrl)) {
                    showTipDialog("温馨提示", "敬请期待！");
                }else{
                    UtilMethod.umengSelfEvent(ContactActivity.this,"NKB048");
                    Intent intent = new Intent(ContactActivity.this, CustomerServiceActivity.class);
                    startActivity(intent);

                }

            }
        });
        requestQuestionList();
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * Places content on the system clipboard as plain text labelled "text" and toasts msg.
     * Concatenating with the empty string turns a null msg into the text "null" instead of
     * failing.
     */
    @SuppressLint("NewApi")
    public void copy(String content, String msg) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        VdsAgent.showToast(Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT));
    }


    private void requestQuestionList() {

        // No parameters are sent; the request is defined by the URL alone.
        HashMap<String, String> params = new HashMap();

        // The QustionListBean instance tells ApiRequest which type to parse the response into, so
        // the success callback can cast it back. Errors are dropped by the empty ErrorListener,
        // which leaves the grid empty.
        ApiRequest request = new ApiRequest(ContactActivity.this, ApiConstants.QUESTION_LIST_URL, params, new QustionListBean(), new ApiRequest.SuccessListener3() {
            @Override
            public void onSuccess(Object response) {
                showQuestionList((QustionListBean) response);
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {

            }
        }, true);
        addRequest(request);
    }

    public void showQuestionList(QustionListBean bean) {

        // A result of "0" is treated as success. Any other result shows the server's message in a
        // reminder dialog and leaves the previous grid untouched.
        if ("0".equals(bean.getResult())) {

            firstCategories = bean.getFirstCategoryList();
            // Each successful response builds a fresh adapter and listener rather than updating
            // the old ones.
            questionAdapter = new QuestionAdapter(ContactActivity.this);
            questionAdapter.setData(firstCategories);
            gridView.setAdapter(questionAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Intent intent = new Intent(ContactActivity.this, QuestionSecondListActivity.class);
                    intent.putExtra("question_title", firstCategories[position].getFirstCategorName());
                    intent.putExtra("second_category", firstCategories[position].getSecondCategoryList());
                    startActivity(intent);
                }
            });
        } else {
            showTipDialog(getResources().getString(R.string.reminder), bean.getMessage());
        }

    }

}
