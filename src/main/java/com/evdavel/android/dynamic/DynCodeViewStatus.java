/*
 * Two constants, START and STOP, with no fields or behaviour.
 */
package com.evdavel.android.dynamic;

/**
 * 动态码播放状态
 */

public enum DynCodeViewStatus {
    START,
    STOP;
}
