/*
 * Shows a code image full screen, passed as encoded image bytes in the "qr_code" extra. A
 * "type_code" of 0 shows a QR code in portrait; 1 shows a barcode turned sideways. While open it
 * is registered with QrCodeRegistry, so onCodeUpdated can swap in a fresh bitmap of the same type,
 * and onDestroy unregisters it. Tapping anywhere on the root layout closes it with a fade-out.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.utils.QrCodeRegistry;
import com.evdavel.android.shopping.utils.ImgParaCusByWinUtil;

public class PreviewQrCodeActivity extends Activity implements QrCodeRegistry.QrCodeListener {
    private int typeCode;
    private LinearLayout llMain;
    private ImageView barcodeImage;
    private ImageView qrcodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview_qrcode);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        setListeners();
        showQrCode();
    }

    private void initViews() {
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        barcodeImage = (ImageView) findViewById(R.id.img_barcode);
        qrcodeImage = (ImageView) findViewById(R.id.img_qrcode);

    }

    private void setListeners() {
        QrCodeRegistry.register(this);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Any type_code other than 0 or 1 sets no image and changes neither view's visibility.
     */
    public void showQrCode() {
        typeCode = getIntent().getIntExtra("type_code", 0);
        byte[] qr_code = getIntent().getByteArrayExtra("qr_code");
        Bitmap qrBitmap = BitmapFactory.decodeByteArray(qr_code, 0, qr_code.length);
        if (typeCode == 0) {
            // 二维码
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ImgParaCusByWinUtil.viewOfHeiAndWidthMethods(this, qrcodeImage, 1, 1f, 1f);
            barcodeImage.setVisibility(View.GONE);
            qrcodeImage.setVisibility(View.VISIBLE);
            // 二维码缩放动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_in);
            qrcodeImage.startAnimation(animation);
            qrcodeImage.setImageBitmap(qrBitmap);
        }
        else if (1 == typeCode) {
            // 条形码
            barcodeImage.setVisibility(View.VISIBLE);
            qrcodeImage.setVisibility(View.GONE);
            // 条形码旋转动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
            barcodeImage.startAnimation(animation);
            // 动画结束效果:旋转90度
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    barcodeImage.setRotation(90);
                    barcodeImage.clearAnimation();
                }
            }, 500);
            int windowHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams para = barcodeImage.getLayoutParams();
            // Width is taken from screen height because the view is turned 90 degrees. On a
            // 1920-pixel-tall screen the width becomes 1920 * 8 / 10 = 1536, so the turned barcode
            // spans most of the screen's height.
            para.width = windowHeight * 8 / 10;
            para.height = para.height;
            barcodeImage.setLayoutParams(para);
            barcodeImage.setImageBitmap(qrBitmap);
        }

    }

    @Override
    public void onCodeUpdated(int typeCode, Bitmap qrCode) {
        // Updates for the other code type are ignored.
        if (this.typeCode == typeCode) {
            if (this.typeCode == 0) {
                qrcodeImage.setImageBitmap(qrCode);
            }
            else if (1 == this.typeCode) {
                barcodeImage.setImageBitmap(qrCode);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish(), including the tap handler's, replaces the exit transition with
        // fade_out and no enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QrCodeRegistry.unregister(this);
    }
}
