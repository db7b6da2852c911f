/*
 * Lists a member's transaction records of one kind. onCreate reads a title and a type code from
 * the intent, then either shows a network-error placeholder or posts a JSON request with the
 * member id, token and type. TradeDetailCallback then chooses between the list and an empty,
 * no-data or load-failed placeholder. The list view and the nullMsgLayout placeholder are set
 * together in every branch, so exactly one of them is visible. The tradeList field and the lazily
 * built adapter are shared between the activity and its inner callback.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.adapter.TradeDetailAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.model.TradeDetailsInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 */
public class TradeDetailActivity extends BaseActivity {
    private LinearLayout backButton;
    private LinearLayout topLayout, nullMsgLayout;
    private TextView titleView, traceInfoView, traceCountView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ListView overageListView;
    private TradeDetailAdapter tradeAdapter;

    /**
     * Rows from the server are appended here, not replaced; only onCreate starts a request, so the
     * list holds one response's rows.
     */
    private List<TradeDetailsInfo.TradInfo> tradeList = new ArrayList<>();
    private String tradeTitle = "", tradeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_detail);
        initViews();
        setListeners();
        loadTradeData();

    }

    @Override
    public void onRefreshData() {
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        // 标题栏返回按钮
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleView = (TextView) findViewById(R.id.title_text);
        traceInfoView = (TextView) findViewById(R.id.trace_info);
        traceCountView = (TextView) findViewById(R.id.trace_count);
        overageListView = (ListView) findViewById(R.id.overage_txn_detail_list);
        nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_ll);
        emptyImage = (ImageView) findViewById(R.id.img_view);
        emptyText = (TextView) findViewById(R.id.txt_view);
        // tradeType is also put into the request body and passed to the adapter, so it must be
        // read here, before loadTradeData runs.
        Intent i = getIntent();
        tradeTitle = i.getStringExtra("trade_title");
        tradeType = i.getStringExtra("trade_type");
        topLayout.setVisibility(View.VISIBLE);
        titleView.setText(tradeTitle);
        // Only the codes "P" and "M" choose a header string; any other value, or a missing extra
        // (null), leaves the layout's own text.
        if ("P".equals(tradeType)) {
            traceInfoView.setText(getString(R.string.overage_points_txt));
        } else if ("M".equals(tradeType)) {
            traceInfoView.setText(getString(R.string.overage_det_txt));
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * 加载交易记录
     */
    private void loadTradeData() {
        // 检查网络
        if (UtilMethod.isNetConnect(this)) {
            requestTradeDetails();
        } else {
            // When offline, no request is sent, and the placeholder shows the network-error icon
            // and message instead of the list.
            nullMsgLayout.setVisibility(View.VISIBLE);
            overageListView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.icon_net_error);
            emptyText.setText(getString(R.string.error_net_connect));
        }
    }

    /**
     * 获取交易明细
     */
    private void requestTradeDetails() {
        JSONObject requestJson = new JSONObject();
        try {
            // The member id falls back to an empty string when none is stored. putCommonParams
            // returns the object that is actually sent, so the reassignment is required.
            requestJson.put("memberId", sharedPreferences.getString("inhon2memberid", ""));
            requestJson.put("token", UtilMethod.getSPToken(this));
            requestJson.put("type", tradeType);
            requestJson = UtilMethod.putCommonParams(this, requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = new HttpRequest();
        request.setRequest(ApiConstants.TRADE_DETAIL_URL, requestJson.toString());
        request.execute(new TradeDetailCallback(this));
        showLoadingDialog();
    }

    /**
     * 获取交易明细的callback
     */
    class TradeDetailCallback extends BaseCallback {
        BaseActivity activity = null;

        public TradeDetailCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject response) {
            activity.dismissLoadingDialog();
            String jsonString = response.toString();
            TradeDetailsInfo tdInfo = new Gson().fromJson(jsonString, TradeDetailsInfo.class);
            // Response code "00" means success, and any other code shows the load-failed
            // placeholder. A null trade list is replaced by an empty one, so that case reaches the
            // no-data placeholder instead of throwing.
            if ("00".equals(tdInfo.getRespCode())) {
                nullMsgLayout.setVisibility(View.GONE);
                overageListView.setVisibility(View.VISIBLE);
                tradeList.addAll(tdInfo.getTradeList() == null ? new ArrayList() : tdInfo.getTradeList());

                if (tradeList.size() > 0) {
                    nullMsgLayout.setVisibility(View.GONE);
                    overageListView.setVisibility(View.VISIBLE);
                    // The adapter is built once with the trade type and then reused, with setData
                    // giving it the current list.
                    if (tradeAdapter == null) {
                        tradeAdapter = new TradeDetailAdapter(TradeDetailActivity.this, tradeType);
                    }
                    tradeAdapter.setData(tradeList);
                    overageListView.setAdapter(tradeAdapter);
                } else {
                    nullMsgLayout.setVisibility(View.VISIBLE);
                    overageListView.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.no_datas_img);
                    emptyText.setText(getString(R.string.error_no_data));
                }
            } else {
                nullMsgLayout.setVisibility(View.VISIBLE);
                overageListView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.icon_load_failed);
                emptyText.setText(getString(R.string.error_load_failed));
            }
        }

        @Override
        public void onFailure() {
            // On a request failure, the shared default handler runs first, then the load-failed
            // placeholder replaces the list.
            activity.dismissLoadingDialog();
            UtilMethod.handDefaultFailRequest(activity);
            emptyImage.setImageResource(R.drawable.icon_load_failed);
            emptyText.setText(getString(R.string.error_load_failed));
            nullMsgLayout.setVisibility(View.VISIBLE);
            overageListView.setVisibility(View.GONE);
        }
    }
}
