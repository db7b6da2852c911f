/*
 * Shows a single third-party coupon. Its title and description arrive as intent extras and are
 * written once into the title bar and a selectable text view, and the title-bar back button
 * finishes the activity. onCreate must set the layout before initViews, and initViews must run
 * before setListeners and loadCouponData, because both use the views it looks up.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;

/**
 * 第三方的优惠券
 */
public class ThirdPartyCouponsActivity extends BaseActivity {
    private LinearLayout backButton;
    private TextView titleView, descView;

    /**
     * These defaults are overwritten in loadCouponData, where a missing extra leaves the field
     * null rather than empty.
     */
    private String couponTitle = "", couponDes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_coupons);
        initViews();
        setListeners();
        loadCouponData();
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 标题栏返回按钮
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleView = (TextView) findViewById(R.id.title_text);
        descView = (TextView) findViewById(R.id.txt_des);
        // 描述设置可选中复制
        descView.setTextIsSelectable(true);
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
     * 加载第三方卡券信息
     */
    private void loadCouponData() {
        Intent i = getIntent();
        couponTitle = i.getStringExtra("coupon_title");
        couponDes = i.getStringExtra("coupon_des");
        titleView.setText(couponTitle);
        descView.setText(couponDes);
    }
}
