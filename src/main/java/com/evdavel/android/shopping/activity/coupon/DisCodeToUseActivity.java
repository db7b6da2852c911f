/*
 * Lets the user type or scan a coupon code, looks it up, and then acts on the first result.
 * Voucher types "4" and "5" are redeemed on the spot, and other types open an H5 page or the
 * barcode screen. Worker threads store results in barCodes or responseMap and post codes to
 * messageHandler: 0 found, 1 invalid, 2 close the dialog, 3 redemption answered, 4 redemption
 * failed, 5 network or query error. After a successful redemption this activity adds itself to
 * PageFrameActivity's activity list, so the success screen can finish it later.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.shopping.activity.WebViewActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.service.CouponService;
import com.evdavel.android.shopping.service.impl.ApiFactory;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.model.BarCodeProducts;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisCodeToUseActivity extends BaseActivity implements View.OnClickListener {
   private TextView useButton;
   private LinearLayout backLayout;
   private TextView titleText;
   private EditText inputEdit;
   private LinearLayout scanLayout;
   private String inputCode="";
   private CouponService couponService;
   /**
    * Holds the latest redemption response. It is replaced by the worker in redeemBarCode and read
    * by message 3.
    */
   private Map<String, String> responseMap = new HashMap<String, String>();
   /**
    * Replaced by the worker in useDisCode. Message 0 is only sent when it is non-empty.
    */
   private List<BarCode> barCodes = new ArrayList<BarCode>();
   
   private String disCodeStr="";//传入的券号
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dis_code_use);
      initPageData();
      initView();
   }

   private void initPageData() {
      couponService = ApiFactory.getCouponService();
      disCodeStr = getIntent().getStringExtra("disCodeStr");
   }
   
   private void initView() {
      useButton = (TextView) findViewById(R.id.useDisTx);
      titleText = (TextView) findViewById(R.id.title_text);
      scanLayout = (LinearLayout) findViewById(R.id.sweepImg);
      inputEdit = (EditText) findViewById(R.id.inputDisEdit);
      backLayout = (LinearLayout) findViewById(R.id.left_title_btn);
      // A missing extra is null and is treated like an empty code, so the hint is set.
      if (!TextUtils.isEmpty(disCodeStr)) {
         inputEdit.setText(disCodeStr);
      } else {
         inputEdit.setHint(getString(R.string.tx_input_or_qr_coupon_code));
      }
      titleText.setText(getString(R.string.tx_use_coupon_code));
      titleText.setVisibility(View.VISIBLE);
      useButton.setOnClickListener(this);
      scanLayout.setOnClickListener(this);
      backLayout.setOnClickListener(this);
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
      case R.id.sweepImg:
         Intent intent = new Intent(this, ScanActivity.class);
         intent.putExtra("pageType", 2);
         startActivityForResult(intent, 2000);
         break;
      case R.id.useDisTx:
         // Trimming makes an all-whitespace entry count as empty, so only the toast is shown.
         inputCode = inputEdit.getText().toString().trim();
         if (!"".equals(inputCode)) {
            useDisCode(inputCode);
         } else {
            VdsAgent.showToast(Toast.makeText(this, getString(R.string.tx_input_coupon_code), Toast.LENGTH_SHORT));
         }
         break;
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 扫码页面返回结果
      if (requestCode == 2000 && resultCode == 1) {
         // Filling the field from a scan does not start a lookup. The user still taps the use
         // button.
         inputCode = data.getExtras().getString("result");
         inputEdit.setText(inputCode);
      }
   }
   
   /**
    * 查询串码对应的券信息
    * @param disCode 串码
    */
   public void useDisCode(String disCode) {
      final String userId = UtilMethod.getUid(this);
      final String token = UtilMethod.getSPToken(this);
      final String disCodes = disCode;
      
      // When offline, only message 5 is sent, with no dialog and no thread.
      if (NetworkDetector.getNetworkState(this) != 0) {
         // Dialog id 0 is removed by message 2, which both workers send in finally.
         showDialog(0);
         new Thread() {
            public void run() {
               super.run();
               try {
                  // If this throws, for example on a null result, message 5 is sent before
                  // message 2, so a toast is shown when the dialog closes.
                  barCodes = couponService.queryDisCode(DisCodeToUseActivity.this, token, userId, disCodes);
                  if (barCodes.size() > 0) {
                     messageHandler.sendEmptyMessage(0); // 查询到券信息
                  } else {
                     messageHandler.sendEmptyMessage(1); // 串码无效
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  messageHandler.sendEmptyMessage(5);
               } finally {
                  messageHandler.sendEmptyMessage(2);
               }
            }
         }.start();
      } else {
    	  messageHandler.sendEmptyMessage(5);
      }
   }

   Handler messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case 0:
            // Message 0 is only posted when barCodes is non-empty, so get(0) has an element.
            BarCode barCode = barCodes.get(0);
            if (barCode != null) {
               String voucherCode = barCode.getVoucherCode();// 为-1就只显示描述
               // A null or "-1" code skips redemption and display and falls to the description
               // toast below.
               if (voucherCode != null && !"-1".equals(voucherCode)) {
                  String voucherType = barCode.getVoucherType();// 券大类
                  if (voucherType != null) {
                     // Types "4" and "5" are redeemed directly. With a null type nothing happens,
                     // and any other type is displayed.
                     if ("4".equals(voucherType) || "5".equals(voucherType)) {
                        redeemBarCode(barCode, voucherType);
                     } else {
                    	//判断是不是H5还是条码 2为H5
                    	if(!TextUtils.isEmpty(barCode.getEvsDetailType()) && barCode.getEvsDetailType().equals("2")){
                    		Intent intent = new Intent();
                       	 	intent.setClass(DisCodeToUseActivity.this,WebViewActivity.class);
                    		intent.putExtra("title", "");
                    		intent.putExtra("url", barCode.getShortUrl());
                    		startActivity(intent);
                    	}else{
	                        // Passes the code and its texts to the barcode screen, which renders
	                        // both image forms from disCode.
	                        Intent intent = new Intent(DisCodeToUseActivity.this, CreatBarcodeByDisCodeActivity.class);
	                        intent.putExtra("disCode", barCode.getVoucherCode());
	                        intent.putExtra("disCodeName", barCode.getVouCouDesc());
	                        intent.putExtra("disMerName", barCode.getMerchantName());
	                        intent.putExtra("disCodeRules", barCode.getEvsRules());
	                        startActivity(intent);
                    	}
                     }
                  }
               } else {
                  String voucherDescription = barCode.getVouCouDesc();
                  if (!"".equals(voucherDescription)) {
                     VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, voucherDescription, Toast.LENGTH_SHORT));
                  } else {
                    VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, "暂无相关数据！", Toast.LENGTH_SHORT));
                  }
               }
            }
            break;
         case 1:
            // 串码无效
             VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, "串码不正确,请填写正确串码!", Toast.LENGTH_SHORT));
            break;
         case 2:
            removeDialog(0);
            break;
         case 3:
            // A respCode of "00" counts as success. Any other value, including a missing one, goes
            // to the toast branch.
            if ("00".equals(responseMap.get("respCode"))) {
               // arg1 carries the voucher type parsed in redeemBarCode. Only type 5 restarts an
               // existing CouponActivity.
               if (msg.arg1 == 5 && CouponActivity.instance != null) {
                  CouponActivity.start(DisCodeToUseActivity.this, new ArrayList<Card>(), true);
               }

               Intent intent = new Intent(DisCodeToUseActivity.this, DisCodeToUseSuccessActivity.class);
               intent.putExtra("cardNo", responseMap.get("cardNo"));
               intent.putExtra("exchangeProduct", responseMap.get("exchangeProduct"));
               startActivity(intent);
               // Registering here lets DisCodeToUseSuccessActivity finish this screen in its
               // onDestroy.
               if (PageFrameActivity.instance != null) {
                  PageFrameActivity.instance.activities.add(DisCodeToUseActivity.this);
               }
            } else {
               String msgDescription = responseMap.get("description");
               // Server text is shown only if it is 1 to 45 characters long. A 60-character
               // description falls back to the generic failure toast.
               if (msgDescription != null && !"".equals(msgDescription) && msgDescription.length() <= 45) {
                  VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, msgDescription, Toast.LENGTH_SHORT));
               } else {
                  VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, "核销失败！", Toast.LENGTH_SHORT));
               }
            }
            break;
         case 4:
            VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, "核销失败!", Toast.LENGTH_SHORT));
            break;
         //网络连接失败
     	case 5:
     		VdsAgent.showToast(Toast.makeText(DisCodeToUseActivity.this, "网络连接失败, 请检查网络配置!",Toast.LENGTH_SHORT));
     		break;
         }
      }
   };

   /**
    * Sends a redemption request for the voucher's first product on a worker thread, then reports
    * through message 3, or 4 on failure. Message 2 always follows to close the dialog.
    */
   private void redeemBarCode(final BarCode barCode, final String voucherType) {
      final String userId = UtilMethod.getUid(this);
      final String token = UtilMethod.getSPToken(this);
      // Only the first product is redeemed. This runs on the UI thread, and a voucher without
      // products is reported as a failed redemption, message 4.
      if (barCode.getBeanPro().isEmpty()) {
         messageHandler.sendEmptyMessage(4);
         return;
      }
      final BarCodeProducts barCodeProducts = barCode.getBeanPro().get(0);

      if (NetworkDetector.getNetworkState(this) != 0) {
         showDialog(0);
         new Thread() {
            public void run() {
               super.run();
               try {
                  // The request uses the voucher's code, redeem times and type together with the
                  // first product's code and amount.
                  responseMap = couponService.redeemDisCode(DisCodeToUseActivity.this, token, userId,
                        barCode.getVoucherCode(), barCodeProducts.getProductCode(), barCode.getRedeemTimes(),
                        barCode.getVoucherType(), barCodeProducts.getProductAmt());
                  // An empty response map counts as a failure, message 4.
                  if (responseMap.size() > 0) {
                     // 核销请求已返回
                     Message message = Message.obtain();
                     message.what = 3;
                     // voucherType is "4" or "5" here, so parsing succeeds. For example, "5" gives
                     // arg1 = 5.
                     message.arg1 = Integer.valueOf(voucherType);
                     messageHandler.sendMessage(message);
                  } else {
                     // 核销失败
                     messageHandler.sendEmptyMessage(4);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  messageHandler.sendEmptyMessage(4);
               } finally {
                  // Sent after 3 or 4, so the result is handled before the dialog closes.
                  messageHandler.sendEmptyMessage(2);
               }
            }
         }.start();
      } else {
    	  messageHandler.sendEmptyMessage(5);
      }
   }
   
}
