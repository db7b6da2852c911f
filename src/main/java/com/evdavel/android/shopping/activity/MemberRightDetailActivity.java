/*
 * Shows a screen whose back button closes it and whose list is filled with six default-constructed
 * MemberRightInfo entries through MemberRightAdapter. onCreate binds the views first, then sets
 * the title and back listener, then builds the list. That order is needed because both later steps
 * dereference views that initViews looks up.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.adapter.MemberRightAdapter;
import com.evdavel.android.shopping.model.MemberRightInfo;
import com.solrito.commons.commonwidget.NoScrollListview;

import java.util.ArrayList;

public class MemberRightDetailActivity extends BaseActivity {

    private LinearLayout leftTitleBtn;
    private TextView titleText, txtTitle, totalText, leftText;
    private NoScrollListview rightList;
    private ArrayList<MemberRightInfo> rights = new ArrayList<MemberRightInfo>();
    private MemberRightAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_right_detail);
        initViews();
        initTitleAndListeners();
        populateRights();
    }

    private void initViews() {
        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        rightList = (NoScrollListview) findViewById(R.id.list_right);
        totalText = (TextView) findViewById(R.id.txt_total);
        leftText = (TextView) findViewById(R.id.txt_left);
    }

    private void initTitleAndListeners() {
        // The title is a fixed literal set on title_text, not a string resource.
        titleText.setText("使用详情");
        leftTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void populateRights() {
        // Six blank entries are appended to rights, and the list is never cleared, so a second
        // call would show twelve rows.
        for (int i = 0; i < 6; i++) {
            rights.add(new MemberRightInfo());
        }
        adapter = new MemberRightAdapter(this);
        // The adapter receives its data before it is attached, so the list builds its rows from
        // the six entries.
        adapter.setData(rights);
        rightList.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

}
