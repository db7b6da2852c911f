/*
 * Stand-in for BGA QRCode (cn.bingoogolapple.qrcode.core.QRCodeView), which is not served. Only
 * the members ScanActivity calls. There is no camera under the JVM host: startCamera reports
 * onScanQRCodeOpenCameraError when the device has no camera.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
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

    /** Releases the camera and the delegate. */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
