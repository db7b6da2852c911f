/*
 * Shows a coupon code as a barcode image and a QR image, along with its merchant name, description
 * and rules, all taken from intent extras. initPageData reads the screen size and builds both
 * bitmaps before initView places them in the ImageViews. onDestroy recycles the bitmaps and then
 * starts CouponActivity.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.BarCodeWriter;

import java.util.ArrayList;

public class CreatBarcodeByDisCodeActivity extends BaseActivity implements View.OnClickListener {
   private LinearLayout backLayout;
   private TextView titleText;
   private TextView disCodeText;
   private TextView merchantTitleText;
   private TextView rulesText;
   private TextView codeText;
   private ImageView barCodeImage;//条形码
   private ImageView qrCodeImage;//二维码
   
   private String disCode="";
   private String disCodeName="";
   private String disMerName="";
   private String disCodeRules="";
   
   private Bitmap barCodeBitmap = null;
   private Bitmap qrCodeBitmap = null;
   private WindowManager windowManager = null;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.dis_code_bitmap);
      initPageData();
      initView();
   }
   
   private void initPageData() {
      windowManager = getWindowManager();
      // The display size is in pixels. The barcode spans the full width and is 250 high. The QR
      // image is square with side (height/2)-100, so a 1920-pixel-high screen gives 860.
      int i = windowManager.getDefaultDisplay().getWidth();
      int j = windowManager.getDefaultDisplay().getHeight();
      disCode = getIntent().getStringExtra("disCode");
      disCodeName = getIntent().getStringExtra("disCodeName");
      disMerName = getIntent().getStringExtra("disMerName");
      disCodeRules = getIntent().getStringExtra("disCodeRules");
      
      BarCodeWriter writer1 = new BarCodeWriter(i,250);
      try {
         // If encoding throws, the bitmap stays null and its ImageView later gets null, so that
         // image is simply blank.
         barCodeBitmap = writer1.createBarCode(disCode);
      } catch (Exception e) {
         e.printStackTrace();
      }
      BarCodeWriter writer2 = new BarCodeWriter((j/2)-100, (j/2)-100);
      try {
         qrCodeBitmap = writer2.createQrCode(disCode);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   private void initView() {
      titleText = (TextView) findViewById(R.id.title_text);
      backLayout = (LinearLayout) findViewById(R.id.left_title_btn);
      merchantTitleText = (TextView) findViewById(R.id.merTitleTx);
      disCodeText = (TextView) findViewById(R.id.disCodeTx);
      rulesText = (TextView) findViewById(R.id.rulesTx);
      codeText = (TextView) findViewById(R.id.codeTx);
      StringBuffer b = new StringBuffer();
      // Each character is followed by two spaces to make the code easier to read: "AB12" becomes
      // "A  B  1  2  ", with trailing spaces.
      if (!"".equals(disCode)) {
         char[] cs = disCode.toCharArray();
         for (int i = 0; i < cs.length; i++) {
            b.append(cs[i]);
            b.append("  ");
         }
      }
      merchantTitleText.setText(disMerName);
      disCodeText.setText(disCodeName);
      codeText.setText(b.toString());
      rulesText.setText(disCodeRules);
      barCodeImage = (ImageView) findViewById(R.id.bar_code_Img);
      qrCodeImage = (ImageView) findViewById(R.id.qr_code_Img);
      
      barCodeImage.setImageBitmap(barCodeBitmap);
      qrCodeImage.setImageBitmap(qrCodeBitmap);
      titleText.setText("优惠码兑换码");
      titleText.setVisibility(View.VISIBLE);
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
      }
   }
   
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (barCodeBitmap != null) {
         // The bitmaps are recycled only here, after the views that showed them are destroyed, and
         // the fields are nulled so they cannot be used again.
         barCodeBitmap.recycle();
         barCodeBitmap = null;
      }
      if (qrCodeBitmap != null) {
         qrCodeBitmap.recycle();
         qrCodeBitmap = null;
      }
      // Runs on every destroy, including the back button, so leaving this screen always opens
      // CouponActivity with an empty card list.
      CouponActivity.start(this, new ArrayList<Card>(), true);
   }
   
}
