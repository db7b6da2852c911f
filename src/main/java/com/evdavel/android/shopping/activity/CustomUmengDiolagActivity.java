/*
 * Shows a pushed message in a two-button dialog and, on confirm, opens the screen the message
 * points to. loadExtras reads the message text, target type, value, message id and card list from
 * the "typeBundle" extra, and initViews shows the text and wires both buttons. The confirm button
 * runs handleAction and then closes the dialog, while cancel just closes it. handleAction picks
 * the destination from the type string and, for some types, starts a background thread that marks
 * messages of a category as read.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.coupon.CouponActivity;
import com.evdavel.android.common.ShoppingActivity;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.SystemMessageBussinessImpl;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.web2.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义弹出对话框
 */
public class CustomUmengDiolagActivity extends BaseActivity implements View.OnClickListener {

    private TextView  cancelText;
    private TextView sureText;
    private TextView contentText;
    private String message = "";
    private String value = "";
    private String type = "";
    private String messageId = "";
    /**
     * Forwarded to the message centre and coupon pages. It is replaced by whatever the bundle
     * holds, which is null if the bundle carries no card list.
     */
    private ArrayList<Card> cardList = new ArrayList<>();
    private SystemMessageBussiness dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_umeng_diolag);
        loadExtras();
        initViews();
    }

    private void loadExtras() {
        dataManager = SystemMessageBussinessImpl.getInstance(this);
        // The "typeBundle" extra is required: without it bundle is null and every following read
        // throws.
        Bundle bundle = getIntent().getBundleExtra("typeBundle");
        message = bundle.getString("message");
        value = bundle.getString("KV");
        type = bundle.getString("KT");
        messageId = bundle.getString("KID");
        cardList = (ArrayList<Card>) bundle.getSerializable("cardList");

    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.contentTx);
        sureText = (TextView) findViewById(R.id.sureText);
        cancelText = (TextView) findViewById(R.id.cancelText);

        contentText.setText(message);
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cancelText:
                this.finish();
                break;
            case R.id.sureText:
                handleAction();
                // The dialog closes after handleAction whether or not any page was opened, for
                // example when the type is unknown.
                this.finish();
                break;
        }

    }

    private void handleAction() {
        // The analytics event carries the message id only when one was sent.
        if (messageId != null && !"".equals(messageId)) {
            HashMap<String,String> params = new HashMap<>();
            params.put("ID",""+messageId);
            UtilMethod.umengSelfOnclickEvent(CustomUmengDiolagActivity.this, "NKB036",params);
        }
        // Types "1" and "3" both open the message detail page with the value as message id and
        // mark category "2" as read. Type "4" marks category "5", and type "2" marks the category
        // given by its value.
        if ("1".equals(type)) {

            if (this != null) {

                Intent intent = new Intent(this, MessageDetailsActivity.class);
                intent.putExtra("messageId", value);
                intent.putExtra("messageType", type);
                this.startActivity(intent);
                reportMessageRead("2");
            }

        } else if ("2".equals(type)) {

            Intent intent = new Intent(this, MessageCenterActivity.class);
            Bundle bundle = new Bundle();
            // Only values "7" and "8" fill the bundle, and only "8" also passes the card list. Any
            // other value opens the message centre with an empty bundle.
            if ("7".equals(value)) {
                bundle.putString("type", "7");
                bundle.putString("title", "消费消息");
            } else if ("8".equals(value)) {
                bundle.putString("type", "8");
                bundle.putString("title", "提醒消息");
                bundle.putSerializable("cardList", cardList);
            }
            intent.putExtra("typeBundle", bundle);
            CustomUmengDiolagActivity.this.startActivity(intent);
            reportMessageRead(value);

        } else if ("3".equals(type)) {
            Intent intent = new Intent(CustomUmengDiolagActivity.this, MessageDetailsActivity.class);
            intent.putExtra("messageId", value);
            intent.putExtra("messageType", type);
            startActivity(intent);
            reportMessageRead("2");
        } else if ("4".equals(type)) {
            Intent intent = new Intent(CustomUmengDiolagActivity.this, ActDetailActivity.class);
            intent.putExtra("activityId", value);
            startActivity(intent);
            reportMessageRead("5");
        } else if ("5".equals(type)) {
            Intent intent = new Intent(CustomUmengDiolagActivity.this, CouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardList", cardList);
            bundle.putBoolean("isReshFlag", true);
            intent.putExtra("bundles", bundle);
            startActivity(intent);
        } else if ("6".equals(type)) {
            // 商城页面
            // 判断是否登录
            if (UtilMethod.isLogin(CustomUmengDiolagActivity.this)) {
                Intent intent = new Intent(CustomUmengDiolagActivity.this, ShoppingActivity.class);
                String shopUrl = UtilMethod.getStringSP(this, "nexus_shop_url", "");
                // Falls back to SHOP_MAIL_URL when no shop URL is stored, then appends the member
                // parameters.
                intent.putExtra("url", UtilMethod.urlOfEndWithMemberParam(this, "".equals(shopUrl) ? CommonUris.SHOP_MAIL_URL : shopUrl, 1));
                startActivity(intent);
            } else {
                // When the user is not logged in, the login page opens instead of the shop; types
                // "8" and "9" do the same.
                UtilMethod.gotoLogin(CustomUmengDiolagActivity.this, 0, -1, "");
            }
        } else if ("7".equals(type)) {
            Intent intent = new Intent(CustomUmengDiolagActivity.this, WebActivity.class);
            intent.putExtra("url", value);
            intent.putExtra("title", "");
            startActivity(intent);
        } else if ("8".equals(type)) {
            if (UtilMethod.isLogin(CustomUmengDiolagActivity.this)) {
                String ticket = UtilMethod.urlOfEndWithMemberParam(CustomUmengDiolagActivity.this, value, 1);
                // Nothing opens when the value yields an empty URL.
                if (!"".equals(ticket)) {
                    Intent intent = new Intent();
                    intent.setClass(CustomUmengDiolagActivity.this, WebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", ticket);
                    startActivity(intent);
                }
            } else {
                UtilMethod.gotoLogin(CustomUmengDiolagActivity.this, 0, -1, "");
            }
        } else if ("9".equals(type)) {
            //签到
            if (UtilMethod.isLogin(CustomUmengDiolagActivity.this)) {
                Intent intent = new Intent(CustomUmengDiolagActivity.this, SignHomeActivity.class);
                startActivity(intent);
            } else {
                UtilMethod.gotoLogin(CustomUmengDiolagActivity.this, 0, -1, "");
            }
        } else if ("99".equals(type)) {
            // 首页
            Intent intent = new Intent(CustomUmengDiolagActivity.this, PageFrameActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Marks messages of the given category as read for the current user on a new thread, so the
     * call does not run on the UI thread. The thread is not tied to the activity and may finish
     * after it closes, and any exception is only printed.
     */
    private void reportMessageRead(final String type) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    dataManager.setSystemUnreadForReadWithType(UtilMethod.getUid(CustomUmengDiolagActivity.this), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        thread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored message fields once the dialog is gone.
        this.value = "";
        this.type = "";
        this.message = "";
    }

    @Override
    public void onRefreshData() {

    }
}
