/*
 * Decides whether to show a permission-explanation AuthDialog, or else passes the matching
 * permission names straight to an AuthClickListener. requestAuth is the entry point. For AUTH_ALL
 * it shows the dialog at most once, tracked by a boolean preference. For single types it checks
 * the permission and may limit the dialog to once per 48 hours, using one timestamp preference per
 * type. Both kinds of record live in the SharedPreferences returned by UtilMethod.getAbSp, and
 * showAuthDialog forwards the dialog's callback to the caller's listener.
 */
package com.evdavel.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;

import com.evdavel.android.model.DialogAuthBean;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.dialog.AuthClickListener;
import com.evdavel.android.view.dialog.AuthDialog;

import java.util.ArrayList;
import java.util.List;

public class AuthRequestController {

    public static final String AUTH_DEVICE_STR = "authDevice";
    public static final String AUTH_LOCATION_STR = "authLocation";
    public static final String AUTH_CAMERA_STORAGE_STR = "authCameraStorage";
    public static final String AUTH_CALL_PHONE_STR = "authCallPhone";
    /**
     * Preference key of the one-time flag for the AUTH_ALL dialog. The other keys hold per-type
     * timestamps.
     */
    public static final String AUTH_REQUEST = "auth704";
    public static final String AUTH_STORAGE_STR = "authStorage";
    public static final String AUTH_CAMERA_STR = "authCamera";

    /**
     * Hosts the dialog and supplies the Context for preferences. The helpers that check it for
     * null treat a null activity as "not yet shown" or "not old enough".
     */
    public Activity mActivity;

    public AuthRequestController(Activity activity) {
        mActivity = activity;
    }

    /**
     * true 已弹过
     */
    private boolean isShowdAuthRequest() {
        if(null != mActivity) {
            SharedPreferences preferences = UtilMethod.getAbSp(mActivity);
            return preferences.getBoolean(AUTH_REQUEST,false);
        }
        return false;
    }

    /**
     * commit writes synchronously, so the flag is stored before requestAuth returns.
     */
    private void saveShowdAuthRequest(String str) {
        SharedPreferences preferences = UtilMethod.getAbSp(mActivity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(str,true);
        editor.commit();
    }


    /**
     * @param authType 弹框类型 DialogAuthBean.AUTH_ALL 一次性全部请求；AUTH_LOCATION 定位；AUTH_STORAGE 存储；
     *                 AUTH_CAMERA 相机；AUTH_DEVICE 手机信息；AUTH_CAMERA_STORAGE 相机和存储；AUTH_CALL_PHONE 拨打电话
     * @param listener 权限框的回调
     * @param checkInterval 是否限制弹框间隔
     */
    public void requestAuth(int authType, final AuthClickListener listener,boolean checkInterval) {
        // If the dialog has not been shown and any of location, phone state or write storage is
        // missing, the dialog is shown once and the flag is set. The caller's listener is then
        // reached only through the dialog's callback.
        if(DialogAuthBean.AUTH_ALL == authType) {
            if(!isShowdAuthRequest() && !permissionGranted()) {
                showAuthDialog(authType, listener);
                saveShowdAuthRequest(AUTH_REQUEST);
                return;
            }
            // If the dialog was already shown or all three permissions are granted, the listener
            // receives the AUTH_ALL list directly: phone state plus read and write storage.
            if (null != listener) {
                listener.onNextAction(setSelectAuth(authType));
            }
        } else {
            // Stays false for a type not listed below, so such a type never reaches the listener
            // directly.
            boolean hasPermission = false;
            if (DialogAuthBean.AUTH_LOCATION == authType) {
                String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                hasPermission = PermissionUtils.checkPermission(locationPermission);
            } else if (DialogAuthBean.AUTH_STORAGE == authType) {
                hasPermission = PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (DialogAuthBean.AUTH_CAMERA == authType) {
                hasPermission = PermissionUtils.checkPermission(Manifest.permission.CAMERA);
            } else if (DialogAuthBean.AUTH_DEVICE == authType) {
                hasPermission = PermissionUtils.checkPermission(Manifest.permission.READ_PHONE_STATE);
            } else if (DialogAuthBean.AUTH_CAMERA_STORAGE == authType) {
                // Camera-and-storage counts as granted with CAMERA and READ_EXTERNAL_STORAGE
                // alone, while setSelectAuth also reports WRITE_EXTERNAL_STORAGE.
                hasPermission = PermissionUtils.checkPermission(Manifest.permission.CAMERA) && PermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }else if(DialogAuthBean.AUTH_CALL_PHONE == authType) {
                hasPermission = PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE);
            }
            // If the permission is missing and the interval check blocks the dialog, nothing
            // happens and the listener is not called. The timestamp is saved only when the dialog
            // is actually shown.
            if (!hasPermission && isShowDialog(authType, checkInterval)) {
                showAuthDialog(authType, listener);
                saveDialogTime(authType);
            } else if (hasPermission && null != listener) {
                listener.onNextAction(setSelectAuth(authType));
            }
        }
    }

    /**
     * 返回弹框类型对应的权限列表
     */
    private String[] setSelectAuth(int authType) {
        List<String> list = new ArrayList<>();
        if(authType == DialogAuthBean.AUTH_ALL) {
            list.add(Manifest.permission.READ_PHONE_STATE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if(authType == DialogAuthBean.AUTH_LOCATION) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else if(authType == DialogAuthBean.AUTH_STORAGE) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if(authType == DialogAuthBean.AUTH_CAMERA) {
            list.add(Manifest.permission.CAMERA);
        } else if(authType == DialogAuthBean.AUTH_DEVICE) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        } else if(authType == DialogAuthBean.AUTH_CAMERA_STORAGE){
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (authType == DialogAuthBean.AUTH_CALL_PHONE) {
            list.add(Manifest.permission.CALL_PHONE);
        }
        String[] strings = new String[list.size()];
        strings = list.toArray(strings);
        return strings;
    }

    /**
     * 距上次弹框超过48小时返回1，否则返回0
     */
    private int isDialogOlderThan48H(String str) {
        // With no activity there are no preferences, so the dialog counts as too recent.
        if (null == mActivity) return 0;
        SharedPreferences preferences = UtilMethod.getAbSp(mActivity);
        long oldTime = preferences.getLong(str, 0l);
        long currentTime = System.currentTimeMillis();
        // 3600 * 24 * 2 * 1000 is 172,800,000 ms, within int range. For example, a time stored 50
        // hours ago gives 180,000,000 ms and returns 1. A missing key reads as 0, so a type never
        // shown always passes.
        if (currentTime - oldTime > 3600 * 24 * 2 * 1000) {
            return 1;
        }
        return 0;
    }


    /**
     * An unlisted type writes no key, but the empty edit is still committed.
     */
    private void saveDialogTime(int authType) {
        SharedPreferences preferences = UtilMethod.getAbSp(mActivity);
        SharedPreferences.Editor editor = preferences.edit();
        long time = System.currentTimeMillis();
        if (DialogAuthBean.AUTH_LOCATION == authType) {
            editor.putLong(AUTH_LOCATION_STR, time);
        } else if (DialogAuthBean.AUTH_STORAGE == authType) {
            editor.putLong(AUTH_STORAGE_STR, time);
        } else if (DialogAuthBean.AUTH_CAMERA == authType) {
            editor.putLong(AUTH_CAMERA_STR, time);
        } else if (DialogAuthBean.AUTH_DEVICE == authType) {
            editor.putLong(AUTH_DEVICE_STR, time);
        } else if (DialogAuthBean.AUTH_CAMERA_STORAGE == authType) {
            editor.putLong(AUTH_CAMERA_STORAGE_STR, time);
        } else if(DialogAuthBean.AUTH_CALL_PHONE == authType) {
            editor.putLong(AUTH_CALL_PHONE_STR,time);
        }
        editor.commit();
    }


    /**
     * With checkInterval false the dialog is always allowed. Otherwise only the six listed types
     * can pass, each once 48 hours have gone by since its own timestamp.
     */
    private boolean isShowDialog(int authType,boolean checkInterval) {
        if(!checkInterval) {
            return true;
        }
        int canShow = 0;
        if (DialogAuthBean.AUTH_LOCATION == authType) {
            canShow = isDialogOlderThan48H(AUTH_LOCATION_STR);
        } else if (DialogAuthBean.AUTH_STORAGE == authType) {
            canShow = isDialogOlderThan48H(AUTH_STORAGE_STR);
        } else if (DialogAuthBean.AUTH_CAMERA == authType) {
            canShow = isDialogOlderThan48H(AUTH_CAMERA_STR);
        } else if (DialogAuthBean.AUTH_DEVICE == authType) {
            canShow = isDialogOlderThan48H(AUTH_DEVICE_STR);
        } else if (DialogAuthBean.AUTH_CAMERA_STORAGE == authType) {
            canShow = isDialogOlderThan48H(AUTH_CAMERA_STORAGE_STR);
        } else if(DialogAuthBean.AUTH_CALL_PHONE == authType) {
            canShow = isDialogOlderThan48H(AUTH_CALL_PHONE_STR);
        }
        return  canShow > 0;
    }


    /**
     * 判断全部权限是否开启
     */
    private boolean permissionGranted() {
        //位置、手机信息、存储空间
        return PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.checkPermission(Manifest.permission.READ_PHONE_STATE)
                && PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Wraps listener so that a null caller listener is ignored when the dialog reports the chosen
     * permissions.
     */
    private void showAuthDialog(int authType, final AuthClickListener listener) {
        AuthDialog authDialog = AuthDialog.createAuth(mActivity, authType);
        authDialog.setAuthDialogClick(new AuthClickListener() {
            @Override
            public void onNextAction(String... permission) {
                if (null != listener) {
                    listener.onNextAction(permission);
                }
            }
        });
        authDialog.show();
    }
}
