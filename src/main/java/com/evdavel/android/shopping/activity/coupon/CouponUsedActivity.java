/*
 * Shows the signed-in user's used coupons in a pull-to-refresh list, with separate layouts for no
 * data and no network. onCreate reads the intent and preferences, builds the views, then starts a
 * load with a loading dialog. loadCoupons fetches on a worker thread and posts codes to
 * messageHandler, which updates the views on the UI thread: 0 shows the list, 1 shows the empty
 * layout, and 2 closes the dialog and ends the refresh. The canRefresh flag lets only one
 * pull-triggered request run at a time and is reset when message 2 arrives.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.adapter.CouponUsedAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.view.YListView;
import com.evdavel.android.util.DateUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedActivity extends BaseActivity implements View.OnClickListener, YListView.OnXListViewListener {
   private LinearLayout backLayout;
   private TextView titleText;
   private YListView listView;
   private CouponUsedAdapter adapter;
   private MemberStringCodeBussiness couponService;
   private String couponType;
   private LinearLayout emptyLayout;
   private LinearLayout noNetLayout;
   private String firstRefreshFlag;
   private PreferenceHelper preferenceHelper;
   private TextView tipText;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.mem_coupon_used);
      initPageData();
      initView();
      // Must run after initView, because messageHandler touches listView, emptyLayout and adapter
      // as soon as the worker posts.
      loadCoupons(true);
   }
   
   @Override
   public void onResume() {
	   super.onResume();
	   // A network state of 0 is treated as offline, here and in onRefresh.
	   if (NetworkDetector.getNetworkState(this) != 0) {
           noNetLayout.setVisibility(View.GONE);
	   } else {
		   noNetLayout.setVisibility(View.VISIBLE);
	   }
   }
   
   private void initPageData() {
      couponService = MemberStringCodeBussinessImpl.getIntancer();
      preferenceHelper = PreferenceHelper.getInstance(this);
      couponType = getIntent().getStringExtra("couponType");
      // Once stored, this preference holds its own key name as its value, which is what initView
      // compares against.
      firstRefreshFlag = preferenceHelper.getString("isFirstCouponUsedRefresh");
   }
   
   private void initView() {
      backLayout = (LinearLayout) findViewById(R.id.left_title_btn);
      backLayout.setVisibility(View.VISIBLE);
      titleText = (TextView) findViewById(R.id.title_text);
      titleText.setVisibility(View.VISIBLE);
      tipText = (TextView) findViewById(R.id.tishiTx);
      titleText.setText("已使用电子券");
      tipText.setText("亲，你还没有已使用的电子券哦！");
      // Field initializers run at construction, before onCreate, so coupons is already a non-null
      // empty list here.
      adapter = new CouponUsedAdapter(this, coupons);
      listView = (YListView) findViewById(R.id.used_cou_coupon_list);
      listView.setAdapter(adapter);
      listView.setPullRefreshEnable(true);
      // Loading more is turned off, which matches the empty onLoadMore.
      listView.setPullLoadEnable(false, true);
      listView.setXListViewListener(this);
      listView.headerView.reset();
      noNetLayout = (LinearLayout) findViewById(R.id.used_cou_no_net_layout);
      emptyLayout = (LinearLayout) findViewById(R.id.used_cou_nothing_Layout);
	  // On the first visit the flag is not yet stored, so the current time is shown and saved, and
	  // the flag is written. Later visits show the saved value. split(" ")[1] keeps the second
	  // space-separated field of the current-time string.
	  if ("isFirstCouponUsedRefresh".equals(firstRefreshFlag)) {
	      listView.setRefreshTime(preferenceHelper.getString("refreshCouponUsedTime"));
	  } else {
		  listView.setRefreshTime(DateUtils.getCurrentTime().split(" ")[1]);
		  preferenceHelper.putString("refreshCouponUsedTime", DateUtils.getCurrentTime().split(" ")[1]);
		  preferenceHelper.putString("isFirstCouponUsedRefresh", "isFirstCouponUsedRefresh");
	  }
	  backLayout.setOnClickListener(this);
   }

   private List<Coupon> coupons = new ArrayList<Coupon>();
   private boolean showingDialog = true;

   /**
    * Created on the main thread when the activity is constructed, so handleMessage runs on the UI
    * thread even though messages come from the worker.
    */
   Handler messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case 0:
            // 有数据，刷新列表
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The worker replaces the coupons field, so the adapter is handed the new list rather
            // than relying on the one given to its constructor.
            adapter.setMlist(coupons);
            adapter.notifyDataSetChanged();
            break;
         case 1:
            // 无数据，显示空布局
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            break;
         case 2:
            // The flag starts true and is only ever assigned true, so removeDialog also runs after
            // pull refreshes.
            if (showingDialog) {
               removeDialog(DIALOG_LOADING);
            }
            onLoadFinished();
            break;
         }
      }
   };

   /**
    * Cleared when a pull starts a request and set back in onLoadFinished. Pulls that arrive in
    * between are ignored.
    */
   private boolean canRefresh = true;
   @Override
   public void onRefresh() {
      if (canRefresh) {
	      if (NetworkDetector.getNetworkState(this) != 0) {
	    	  canRefresh = false;
	    	  noNetLayout.setVisibility(View.GONE);
	    	  loadCoupons(false);
	      } else {
	    	  noNetLayout.setVisibility(View.VISIBLE);
	    	  // When offline, the list is hidden and the header spinner stopped without starting a
	    	  // thread, so canRefresh stays true and the next pull can try again.
	    	  messageHandler.sendEmptyMessage(1);
	    	  listView.stopRefresh();
	      }
      }
   }

   @Override
   public void onLoadMore() {
   }
   
   /**
    * The first load passes true to show the blocking dialog. Pull refreshes pass false because the
    * list header already shows progress.
    */
   private void loadCoupons(boolean defaultDialog) {
      final String userId = UtilMethod.getUid(this);
      final String token = UtilMethod.getSPToken(this);

      if (defaultDialog) {
         showingDialog = defaultDialog;
         showDialog(DIALOG_LOADING);
      }

      new Thread() {
         public void run() {
            super.run();
            try {
               // If this throws, 0 is not sent. 1 is sent only when no coupons are held yet, so
               // earlier data stays shown.
               coupons = couponService.getUsedCouponToHttps(CouponUsedActivity.this, userId, token,
                     "1", "100");
               // A null result is handled like an empty one and goes to message 1.
               if (coupons != null && coupons.size() > 0) {
                  // 有数据
                  messageHandler.sendEmptyMessage(0);
               } else {
                  // 无数据
                  messageHandler.sendEmptyMessage(1);
               }
            } catch (Exception e) {
               e.printStackTrace();
               if (coupons == null || coupons.isEmpty()) {
                  messageHandler.sendEmptyMessage(1);
               }
            } finally {
               // Sent in finally, so the dialog is closed and canRefresh restored even when the
               // request throws.
               messageHandler.sendEmptyMessage(2);
            }
         }
      }.start();
   }
   
   /**
    * Runs on the UI thread for message 2. It stops both header and footer animations, sets the
    * refresh label from the "refreshdisTime" preference and re-enables pull refresh.
    */
   private void onLoadFinished() {
      listView.stopRefresh();
      listView.stopLoadMore();
      listView.setRefreshTime(preferenceHelper.getString("refreshdisTime"));
      canRefresh = true;
   }

   @Override
   public void onRefreshData() {
   }
   
   @Override
   @Instrumented
   public void onClick(View v) {
      // Reports the click to the GrowingIO agent before handling it.
      VdsAgent.onClick(this, v);
      switch (v.getId()) {
      case R.id.left_title_btn:
         this.finish();
         break;
      }
   }
   
}
