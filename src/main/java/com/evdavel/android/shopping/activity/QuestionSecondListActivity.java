/*
 * Lists the questions of one category as an expandable list, with second-level categories as
 * groups and their questions as children. The array comes serialized in the launching intent under
 * "second_category", and the page title under "question_title". Tapping a question opens
 * QuestionDetailActivity with the group name, question name and id, under the extra keys that
 * activity reads.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.adapter.ExpandableCategoryAdapter;
import com.evdavel.android.shopping.model.QustionListBean;

public class QuestionSecondListActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView titleText;
    private ExpandableListView expandableList;

    private String questionTitle = "";

    /**
     * Starts as an empty array so the field is not null before loadData runs. loadData can still
     * set it to null when the extra is missing.
     */
    private QustionListBean.SecondCategoryList[] secondCategories = new QustionListBean.SecondCategoryList[0];

    private ExpandableCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_question_secondlist);
        initTitleBar();

        initViews();
        setupListeners();
        loadData();
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.left_title_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        expandableList = (ExpandableListView) findViewById(R.id.expandableListview);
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

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                VdsAgent.onChildClick(this, expandableListView, view, i, i1, l);
                // i is the group position and i1 the child position, and they index
                // secondCategories and that group's question list directly. This relies on the
                // adapter showing the arrays in their own order.
                String firstTitle = secondCategories[i].getSecondCategoryName();
                String secondTitle = secondCategories[i].getQuesstionList()[i1].getQuestionName();
                String questionId =  secondCategories[i].getQuesstionList()[i1].getQuestionId();

                Intent intent = new Intent(QuestionSecondListActivity.this,QuestionDetailActivity.class);
                intent.putExtra("first_title", firstTitle);
                intent.putExtra("second_title", secondTitle);
                intent.putExtra("question_id", questionId);
                startActivity(intent);
                VdsAgent.handleClickResult(new Boolean(true));
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    private void loadData(){
        questionTitle = getIntent().getStringExtra("question_title");
        Object data = getIntent().getSerializableExtra("second_category");
        // The cast needs the extra to have been stored as this exact array type; any other
        // serialized type throws ClassCastException here.
        secondCategories = (QustionListBean.SecondCategoryList[]) data;

        titleText.setText(questionTitle);

        // With a null or empty array no adapter is set, so the list stays empty and no child click
        // can fire.
        if(secondCategories!=null&&secondCategories.length>0){
            adapter = new ExpandableCategoryAdapter(this);
            adapter.setData(secondCategories);
            expandableList.setAdapter(adapter);
        }
    }

    @Override
    public void onRefreshData() {

    }
}
