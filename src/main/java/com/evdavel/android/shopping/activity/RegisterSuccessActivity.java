/*
 * Shown after registration: it hides the back button, sets the title and offers a close label and
 * a get-card button. It reads cardNo and memberId from the intent and shows the no-card note only
 * for a non-empty cardNo. It then fetches recommendations from a background thread. Both callbacks
 * end in showRecommendations, which dismisses the loading dialog and shows the list only when it
 * has entries. Close and the back key call JXBlocApplication.backToMain and navigate with code 1,
 * while the card button starts GetElectronicCardActivity instead.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.RecommendAdapter;
import com.evdavel.android.shopping.manager.ActivityNavigator;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.model.RecommendInfo;
import com.solrito.commons.commonwidget.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterSuccessActivity extends BaseActivity {
    private LinearLayout backButton;
    private NoScrollListview recommendList;
    private RecommendAdapter recommendAdapter;
    private TextView titleText;
    private TextView rightTitleText;
    private TextView noCardText;
    private Button getCardButton;
    private LinearLayout recommendLayout;
    private String cardNo = "";
    private String memberId = "";
    /**
     * Starts empty so showRecommendations can call size() even when no response was parsed.
     */
    private ArrayList<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_success);
        initTitleBar();
        backButton = (LinearLayout)findViewById(R.id.left_title_btn);
        getCardButton = (Button)findViewById(R.id.btn_get_card);
        titleText = (TextView)findViewById(R.id.title_text);
        rightTitleText = (TextView)findViewById(R.id.right_title_text);
        noCardText = (TextView)findViewById(R.id.txt_nocard);
        recommendList =(NoScrollListview) findViewById(R.id.list_act);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        // There is no back button on this page; it is left through the close label, the card
        // button or the back key.
        backButton.setVisibility(View.GONE);
        titleText.setText("注册成功");
        rightTitleText.setText("关闭");

        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JXBlocApplication.backToMain();
                Intent returnIntent=new Intent();
                // memberId is handed on to ActivityNavigator with code 1, and is null if the
                // launching intent had none.
                returnIntent.putExtra("memberId",memberId);
                ActivityNavigator.navigate(returnIntent, 1);
                finish();

            }
        });

        getCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JXBlocApplication.backToMain();
                Intent intent = new Intent(RegisterSuccessActivity.this,GetElectronicCardActivity.class);
                intent.putExtra("getelecardisfrom",true);
                startActivityForResult(intent,0);
                finish();
            }
        });

        loadIntentData();
    }
    private void loadIntentData(){
        Intent intent = getIntent();
        cardNo = intent.getStringExtra("cardNo");
        memberId = intent.getStringExtra("memberId");
        if(cardNo != null && !"".equals(cardNo)){
            noCardText.setVisibility(View.VISIBLE);
        }else{
            noCardText.setVisibility(View.GONE);
        }

        loadRecommendations();
    }
    private void loadRecommendations(){

        // The dialog opened here is closed in showRecommendations, which both the success and the
        // error callback reach.
        showLoadingDialog();

        // Only building and dispatching the request run on this thread. showRecommendations
        // changes views, so the callbacks must arrive on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                ApiRequest request = new ApiRequest(RegisterSuccessActivity.this, ApiConstants.RECOMMEND_LIST,
                        params, new ApiRequest.SuccessListener() {
                            @Override
                            public void onSuccess(String response, String call, String blockLevel) {
                                // Null, empty and "{}" responses leave the list unchanged.
                                // Anything else must be a JSON array of RecommendInfo, and the
                                // TypeToken keeps the generic element type for Gson.
                                if(response != null && !"".equals(response) && !"{}".equals(response)){
                                    Gson gson = new Gson();
                                    recommendInfos = gson.fromJson(response, new TypeToken<List<RecommendInfo>>(){}.getType());
                                }
                                showRecommendations();
                            }
                        }, new ApiRequest.ErrorListener() {
                            @Override
                            public void onError(RequestError error) {
                                Toast toast = Toast.makeText(RegisterSuccessActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                                // The instanceof test holds for every non-null Toast, so the
                                // analytics agent always takes the show path.
                                if (toast instanceof Toast) {
                                    VdsAgent.showToast(toast);
                                } else {
                                    toast.show();
                                }
                                showRecommendations();
                            }
                        }, true);
                RequestDispatcher.dispatch(RegisterSuccessActivity.this, request);
            }
        }).start();
    }

    private void showRecommendations(){
        dismissLoadingDialog();
        // Example: an empty list hides the whole recommendation block, while three entries show it
        // with three rows.
        if(recommendInfos.size() > 0){
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter = new RecommendAdapter(this);
            recommendAdapter.setData(recommendInfos);
            recommendList.setAdapter(recommendAdapter);
            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    RecommendInfo recommendInfo = recommendInfos.get(i);
                    // This reads the static PageFrameActivity.instance, so that activity and its
                    // homeFragment must exist when an item is tapped.
                    PageFrameActivity.instance.homeFragment.openPageByType(recommendInfo.getPage_id(),
                            recommendInfo.getPage_value(), recommendInfo.getTitle(), false, "", "", "");
                }
            });
        }else{
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the main screen with code 1 and no extras. Every key still returns
        // false, so the event is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JXBlocApplication.backToMain();
            ActivityNavigator.navigate(null, 1);
            finish();
        }
        return false;
    }
}
