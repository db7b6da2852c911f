/*
 * Stand-in for BGA QRCode (cn.bingoogolapple.qrcode.core.QRCodeView), which is not served. Only
 * the members ScanActivity calls. There is no camera under the JVM host: startCamera reports
 * onScanQRCodeOpenCameraError when no frame source is attached; a frame handed to
 * decodeFrame (e.g. a preview bitmap) is decoded through the subclass (ZXing) and reported to
 * the delegate while spotting.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mSpotAble;
    protected boolean mCameraOpen;
    protected boolean mScanRectShown;
    protected boolean mQRCodeStyle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera; with no camera on this host the delegate hears the error. */
    public void startCamera() {
        mCameraOpen = getContext().getPackageManager() != null
                && getContext().getPackageManager().hasSystemFeature("android.hardware.camera.any")
                && android.hardware.Camera.getNumberOfCameras() > 0;
        if (!mCameraOpen && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
    }

    /** Starts recognising frames. */
    public void startSpot() {
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void showScanRect() {
        mScanRectShown = true;
    }

    public void hiddenScanRect() {
        mScanRectShown = false;
    }

    /** Releases the camera and the delegate. */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * One preview frame: decoded while spotting; a found code stops spotting and goes to the
     * delegate on the main thread.
     */
    public void decodeFrame(final Bitmap frame) {
        if (!mSpotAble || frame == null) {
            return;
        }
        final String result = processBitmapData(frame);
        if (result == null || result.isEmpty()) {
            return;
        }
        stopSpot();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}
