/*
 * Chooses which code PayCodeView adds first, or shows first, when both codes are in use.
 */
package com.evdavel.android.dynamic.paycode;

public enum PayCodeSequence {
    /** 条形码第一位 */
    FIRST_BARCODE,
    /** 二维码第一位 */
    FIRST_QRCODE
}
