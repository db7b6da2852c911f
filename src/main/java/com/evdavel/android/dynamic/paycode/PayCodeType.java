/*
 * Chooses which generated codes PayCodeView shows. ONLY_BARCODE needs one bitmap; every other
 * value needs both, at index 0 and index 1.
 */
package com.evdavel.android.dynamic.paycode;

public enum PayCodeType {
    /**
     * 只有条形码，默认
     */
    ONLY_BARCODE,
    /**
     * 只有二维码
     */
    ONLY_QRCODE,
    /**
     * 所有码都使用，上下显示条形码和二维码
     */
    ALL_CODE,
    /**
     * 所有码都使用，但是只有一个码在视图中显示，可切换，默认显示条形码
     */
    ONLY_SHOW_ONE_CODE,
}
