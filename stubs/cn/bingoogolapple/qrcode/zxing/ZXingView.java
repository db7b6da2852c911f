/*
 * Stand-in for BGA QRCode's cn.bingoogolapple.qrcode.zxing.ZXingView, which is not served: the
 * camera view (see QRCodeView); changeToScanQRCodeStyle switches to QR-only scanning.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void changeToScanQRCodeStyle() {
        mQRCodeStyle = true;
    }
}
