/*
 * Reads a QR code either live through the camera preview or from a photo taken with the system
 * camera app, then sends the decoded text to DisCodeToUseActivity under the "disCodeStr" extra and
 * closes. Live scanning starts only once the camera permission is held, asking through the
 * authorization dialog and runtime request if needed. A photo is saved under a timestamped name,
 * shrunk into bm on return, decoded on a background thread, and handed back to the main thread
 * through handler as message 0. The preview camera follows onStart and onStop, and the bitmap is
 * recycled when replaced and on destroy.
 */
package com.evdavel.android.discode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evdavel.android.R;
import com.evdavel.android.file.FileUtils;
import com.evdavel.android.file.image.MediaQHandler;
import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.utils.AuthRequestController;
import com.evdavel.android.utils.BeepManager;
import com.evdavel.android.utils.PicShrink;
import com.evdavel.android.utils.UriUtils;
import com.evdavel.android.utils.permission.ApplyPermissionListener;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.dialog.AuthClickListener;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.base.mvp.NoModel;
import com.solrito.commons.base.mvp.NoPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanActivity extends BaseActivity<NoPresenter, NoModel> implements QRCodeView.Delegate {

    private static final String TAG = "ScanActivity";
    /**
     * Request code linking the camera photo request to its result in onActivityResult.
     */
    private static final int TAKE_PICTURE=101;
    private ZXingView zxvView;
    private LinearLayout llImage;
    private BeepManager beepManager;
    /**
     * Full path of the photo being taken; set in scanCameraImage and read back in
     * onActivityResult.
     */
    private String imgFileName = "";
    /**
     * Shrunk photo being decoded; assigned on the main thread and read by the decode thread.
     */
    private Bitmap bm=null;
    private UnityTilterBar utb;
    /**
     * 正则表达式：验证URL链接
     */
    private static String regex = "((http://)?([a-z]+[.])|(www.))\\w+[.]([a-z]{2,4})?[[.]([a-z]{2,4})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z]{2,4}+|/?)";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
        initEvent();
        initData();
    }

    private void initData() {}

    public void initView(){
        utb= (UnityTilterBar) findViewById(R.id.utb);
        zxvView= (ZXingView) findViewById(R.id.zxv_view);
        llImage = (LinearLayout)findViewById(R.id.scan_img_btn);

        initPhotoError();
        // With the permission already held, scanning starts at once; otherwise it starts only
        // after the dialog and the runtime request succeed.
        if (PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
            initScan();
        } else {
            gotoScan();
        }
    }

    private void gotoScan() {
        new AuthRequestController(this).requestAuth(
                DialogAuthBean.AUTH_CAMERA, new AuthClickListener() {
                    @Override
                    public void onNextAction(String... permissions) {
                        if (null != permissions && permissions.length > 0)
                            checkCameraPermission(permissions);
                    }
                }, false);
    }

    private void checkCameraPermission(String[] permissions) {
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permissions) {
                // Scanning is set up only on grant; onApplyFail does nothing.
                initScan();
            }

            @Override
            public void onApplyFail(String[] permissions) {
            }
        }, permissions);
    }

    private void initPhotoError(){
        // Installs a VM policy built from a fresh builder, so the installed policy has no VM
        // checks set, including detection of file Uri exposure.
        android.os.StrictMode.VmPolicy.Builder builder = new   android.os.StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initEvent(){
        utb.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanActivity.this.finish();
            }
        });
        llImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
            }
        });
    }

    private void startCamera() {
        // Storage read and camera are requested together; the photo flow runs only when they are
        // granted.
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permissions) {
                scanCameraImage();
            }

            @Override
            public void onApplyFail(String[] permissions) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    private void scanCameraImage(){
        // Returns silently when storage read access is not held.
        if (!PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            return;
        }
        FileUtils.initAppDir();
        String imgFilePath = "";
        // On Android 10 and later, FileUtils.getImageFile() is used and created if absent; below
        // that, the app-private "mediaFiles" directory is used when external storage is not
        // mounted.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            imgFilePath = FileUtils.getImageFile();
            File imgFile = new File(imgFilePath);
            if (!imgFile.exists()){
                imgFile.mkdirs();
            }
        }else{
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                imgFilePath = getDir("mediaFiles", Context.MODE_PRIVATE).getPath();
            }else{
                imgFilePath = FileUtils.getImageFile();
                File imgFile = new File(imgFilePath);
                if (!imgFile.exists()){
                    imgFile.mkdirs();
                }
            }
        }
        Date date=new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The photo is named after the current time to the second, a 14-digit yyyyMMddHHmmss value
        // plus ".jpg", so two photos taken in the same second get the same name.
        String time= dateFormat.format(date);

        imgFileName = imgFilePath+"/"+time+".jpg";
        File file=new File(imgFileName);
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On Android 7 and later these flags give the camera app read and write access to the Uri
        // it is handed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri uri;
        // Android 10 and later get the Uri from MediaQHandler; earlier versions convert the file
        // with UriUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaQHandler handler = new MediaQHandler(imgFilePath, time+".jpg");
            uri = handler.handle(this, "", time + ".jpg", "common");
        } else {
            uri = UriUtils.getUriByFile(ScanActivity.this, file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("imgFilename",imgFileName);
        startActivityForResult(intent,TAKE_PICTURE);
    }

    private void initScan(){
        beepManager = new BeepManager(this);
        // The delegate is set before startSpot so that decoded results reach onScanQRCodeSuccess.
        zxvView.changeToScanQRCodeStyle();
        zxvView.setDelegate(this);
        zxvView.startSpot();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting restarts, a beep and vibration play only if live scanning was set up, and the
        // text is forwarded; decoded photos take this same path.
        zxvView.startSpot();
        if (null != beepManager) {
            beepManager.playBeepSoundAndVibrate();
        }
        Log.e("qrcode_result",result);
        Intent intent=new Intent(ScanActivity.this,DisCodeToUseActivity.class);
        intent.putExtra("disCodeStr",result);
        startActivity(intent);
        finish();
    }

    private String scanImageResult = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other non-OK result is ignored, and the previous bitmap
        // stays.
        if (resultCode != RESULT_OK){
            return;
        }
        // The earlier bitmap is recycled before a new one is assigned, so repeated captures do not
        // pile up old pixels.
        if(bm!=null&&!bm.isRecycled()){
            bm.recycle();
        }
        if (TAKE_PICTURE == requestCode && null != imgFileName){
            bm= PicShrink.compress(imgFileName);// 拍照后缩小
            handlerImageResult();
        }
    }

    /**
     * Receives the decode thread's result on the main thread; only message 0 is acted on.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                // A null result shows a failure toast; otherwise the text goes the same way as a
                // live scan.
                if (scanImageResult!=null){
                    onScanQRCodeSuccess(scanImageResult);
                }else {
                    Toast.makeText(getBaseContext(), "识别失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private void handlerImageResult(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the main thread; the result is stored in the field before the
                // message is sent, so the handler reads it after it is written.
                scanImageResult = QRCodeDecoder.syncDecodeQRCode(bm);//获取二维码结果
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera preview and scan frame start on every onStart, and the camera stops in
        // onStop, so the camera is held only while the screen is visible.
        zxvView.startCamera();
        zxvView.showScanRect();
    }

    @Override
    public void onStop() {
        zxvView.stopCamera();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        zxvView.startSpot();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != beepManager) {
            // The beep manager is closed on each pause.
            beepManager.close();
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the base class teardown, and the last bitmap is
        // recycled afterwards.
        zxvView.onDestroy();
        super.onDestroy();
        if(bm!=null&&!bm.isRecycled()){
            bm.recycle();
        }
    }

    public static void startAction(Context context) {
        if (null == context) {
            return;
        }
        context.startActivity(new Intent(context, ScanActivity.class));
    }
}
