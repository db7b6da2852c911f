/*
 * Callback receiving the caller's requested permission names after a request succeeds or fails.
 */
package com.evdavel.android.utils.permission;

public interface ApplyPermissionListener {

    void onApply(String[] permission);

    void onApplyFail(String[] nopermissions);

}
