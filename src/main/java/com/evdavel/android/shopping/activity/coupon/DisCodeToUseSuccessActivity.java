/*
 * Confirms a redemption by showing the exchanged product and card number passed in by
 * DisCodeToUseActivity. The back button only finishes this screen, while the home button calls
 * JXBlocApplication.backToMain. On destroy, if CouponActivity.instance exists, it finishes every
 * activity recorded in PageFrameActivity.instance.activities, which includes the screen that
 * started this one.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.base.JXBlocApplication;

public class DisCodeToUseSuccessActivity extends BaseActivity implements View.OnClickListener {
   private LinearLayout backLayout;
   private TextView titleText;
   private TextView disCodeNameText;
   private TextView disCodeCardText;
   private TextView homeButton;
   
   private String cardNo;
   private String exchangeProduct;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dis_code_use_success);
      initPageData();
      initView();
   }
   
   private void initPageData() {
      cardNo = getIntent().getStringExtra("cardNo");
      exchangeProduct = getIntent().getStringExtra("exchangeProduct");
   }
   
   private void initView() {
      titleText = (TextView) findViewById(R.id.title_text);
      disCodeNameText = (TextView) findViewById(R.id.dis_code_name_Tx);
      disCodeCardText = (TextView) findViewById(R.id.dis_code_card_Tx);
      backLayout = (LinearLayout) findViewById(R.id.left_title_btn);
      homeButton = (TextView) findViewById(R.id.tv_back_home);
      titleText.setText("核销成功");
      titleText.setVisibility(View.VISIBLE);
      disCodeNameText.setText(exchangeProduct);
      disCodeCardText.setText(cardNo);
      
      backLayout.setOnClickListener(this);
      homeButton.setOnClickListener(this);
   }
   
   @Override
   public void onRefreshData() {
   }
   
   @Override
   @Instrumented
   public void onClick(View v) {
      VdsAgent.onClick(this, v);
      switch (v.getId()) {
      case R.id.left_title_btn:
         this.finish();
         break;
      case R.id.tv_back_home:
         JXBlocApplication.backToMain();
         break;
      }
   }
   
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (CouponActivity.instance != null) {
         // The size is read once before the loop, so activities added during it are not finished.
         for (int i = 0, j = PageFrameActivity.instance.activities.size(); i < j; i++) {
            PageFrameActivity.instance.activities.get(i).finish();
         }
      } 
   }
   
}
