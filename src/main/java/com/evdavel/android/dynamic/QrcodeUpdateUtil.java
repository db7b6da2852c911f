/*
 * Process-wide listener registry. onQrcode forwards a code type and bitmap to each registered
 * listener while holding the class lock, which add and remove also take. Because the set is a
 * HashSet, a listener added twice is notified once, and the order is not fixed.
 */
package com.evdavel.android.dynamic;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * Qrcode更新工具类
 */

public class QrcodeUpdateUtil {

    private static Set<OnQrcodeChangeListener> listeners = new HashSet<>();

    public synchronized static void onQrcode(int qrcode, Bitmap bitmap) {
        for (OnQrcodeChangeListener listener : listeners) {
            listener.onQrcode(qrcode, bitmap);
        }
    }

    public synchronized static void addListener(OnQrcodeChangeListener listen) {
        listeners.add(listen);
    }

    public synchronized static void removeListener(OnQrcodeChangeListener listen) {
        listeners.remove(listen);
    }

    public interface OnQrcodeChangeListener {
        void onQrcode(int qrCodeType, Bitmap bitmap);
    }
}
