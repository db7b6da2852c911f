/*
 * Requests Android runtime permissions through the SoulPermission library and reports the outcome
 * to an ApplyPermissionListener. The shorter applyPermissions overloads pass through to the
 * five-argument version, filling in defaults of no settings dialog and request code 1. On denial
 * that version can show a two-button dialog. The dialog's message lists readable permission names
 * built by transformText. Confirming it opens the system permission settings through setPermission
 * with the same request code. checkPermission answers a single-permission query on its own,
 * without the listener or any dialog.
 */
package com.evdavel.android.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evdavel.android.R;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ResourceUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ADD_VOICEMAIL;
import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.BODY_SENSORS;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.PROCESS_OUTGOING_CALLS;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_MMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.RECEIVE_WAP_PUSH;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.USE_SIP;
import static android.Manifest.permission.WRITE_CALENDAR;
import static android.Manifest.permission.WRITE_CALL_LOG;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionUtils {

    /**
     * 申请权限 （没有在用户中心被禁止的 ）都可以申请权限  不会弹出提示dialog
     */
    public static void applyPermissions(final Activity activity, final ApplyPermissionListener listener, String... permission) {
        // Defaults to no settings dialog on denial; the next overload then supplies request code
        // 1.
        applyPermissions(activity, listener, false, permission);
    }
    /**
     * 申请权限
     */
    public static void applyPermissions(final Activity activity, final ApplyPermissionListener listener, final boolean isShowSettingDialog, String... permission) {
        // Request code 1 only matters if the settings dialog is shown and the user confirms it.
        applyPermissions(activity, listener, isShowSettingDialog, 1, permission);
    }

    /**
     * 检查权限是否拥有
     */
    public static boolean checkPermission(String ps) {
        // A null result from the library is treated as not granted, so callers get false rather
        // than an exception.
        Permission result = SoulPermission.getInstance().checkSinglePermission(ps);
        if (result != null) {
            return result.isGranted();
        }
        return false;
    }

    /**
     * 申请权限
     */
    public static void applyPermissions(final Activity activity, final ApplyPermissionListener listener, final boolean isShowSettingDialog, final int requestCode, String... permission) {
        //权限规则build初始化
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(permission)
                , new CheckRequestPermissionsListener() {
                    // Both callbacks ignore the Permission arrays the library supplies and hand
                    // the listener the same string array the caller passed in.
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        if (listener != null) {
                            listener.onApply(permission);
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        if (listener != null) {
                            // On denial the listener receives the whole requested array, which can
                            // include permissions that were granted; refusedPermissions is not
                            // forwarded.
                            listener.onApplyFail(permission);
                        }
                        if (isShowSettingDialog) {
                            // The dialog is built with isShowWrite false, so cancelling it only
                            // dismisses it and never finishes the activity.
                            showSettingDialog(activity, permission, false, requestCode);
                        }
                    }
                });
    }


    public static void showSettingDialog(final Activity activity, String[] noShowDialogPermissions, boolean isShowWrite, final int requestCode) {
        // Returning early for a null or finishing activity keeps the dialog from being attached to
        // a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Captured for the cancel callback: true picks the rationale message and makes cancel
        // finish the activity, false picks the function-tip message and leaves the activity open.
        final boolean isNecessary = isShowWrite;
        // Names are deduplicated per group, so CAMERA plus both storage permissions give two
        // names, which are joined with a separator character into the message.
        List<String> permissions = transformText(activity, noShowDialogPermissions);
        String message = isNecessary ? activity.getString(R.string.message_permission_rationale, TextUtils.join("\u4e36", permissions)):
                activity.getString(R.string.permission_function_tip,TextUtils.join("\u4e36", permissions));
        DialogUtils.createTwoButton(activity, ResourceUtils.getString(activity, R.string.title_dialog), message,
                ResourceUtils.getString(activity, R.string.permission_confirm),
                ResourceUtils.getString(activity, R.string.permission_cance),
                true,true,new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        // requestCode reaches goPermissionSettings unchanged, whichever overload
                        // built this dialog.
                        setPermission(activity, requestCode);
                    }

                    @Override
                    public void onCancel() {
                        if (isNecessary) {
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * 进入权限设置页面
     */
    public static void setPermission(Activity activity, int requestCode) {
        // Only delegates to SoulPermission with the given activity and request code; no check or
        // dialog happens here.
        SoulPermission.getInstance().goPermissionSettings(activity, requestCode);
    }


    public static void showSettingDialog(final Activity activity, String[] permissions, boolean isShowWrite) {
        // Uses the same fixed request code 1 as the shorter applyPermissions overloads.
        showSettingDialog(activity, permissions, isShowWrite, 1);
    }

    /**
     * 文字转换
     */
    public static List<String> transformText(Context context, String[] permissions) {
        // Holds one display name per permission group in first-seen order; permissions absent from
        // the switch add nothing, so an empty or unrecognised array yields an empty list.
        List<String> textList = new ArrayList<>();
        // A null array fails in this loop, and a null element fails at the string switch, each
        // with NullPointerException.
        for (String permission : permissions) {
            switch (permission) {
                case CAMERA:
                    String msg1 = context.getString(R.string.permission_name_camera);
                    // The contains check keeps each label once even when several permissions of
                    // one group are passed, e.g. READ_SMS and SEND_SMS give one SMS entry.
                    if (!textList.contains(msg1)) {
                        textList.add(msg1);
                    }
                    break;
                case READ_EXTERNAL_STORAGE:
                case WRITE_EXTERNAL_STORAGE:
                    String msg2 = context.getString(R.string.permission_name_storage);
                    if (!textList.contains(msg2)) {
                        textList.add(msg2);
                    }
                    break;
                case ACCESS_COARSE_LOCATION:
                case ACCESS_FINE_LOCATION:
                    String msg3 = context.getString(R.string.permission_name_location);
                    if (!textList.contains(msg3)) {
                        textList.add(msg3);
                    }
                    break;
                case GET_ACCOUNTS:
                    String msg4 = context.getString(R.string.permission_name_accounts);
                    if (!textList.contains(msg4)) {
                        textList.add(msg4);
                    }
                    break;
                case SEND_SMS:
                case RECEIVE_SMS:
                case READ_SMS:
                case RECEIVE_WAP_PUSH:
                case RECEIVE_MMS:
                    String msg5 = context.getString(R.string.permission_name_sms);
                    if (!textList.contains(msg5)) {
                        textList.add(msg5);
                    }
                    break;
                // These share the permission_name_phone label with the ANSWER_PHONE_CALLS case
                // below, so any mix of them still yields that label once.
                case READ_PHONE_STATE:
                case CALL_PHONE:
                case READ_CALL_LOG:
                case WRITE_CALL_LOG:
                case USE_SIP:
                case PROCESS_OUTGOING_CALLS:
                case ADD_VOICEMAIL:
                    String msg6 = context.getString(R.string.permission_name_phone);
                    if (!textList.contains(msg6)) {
                        textList.add(msg6);
                    }
                    break;
                case READ_CALENDAR:
                case WRITE_CALENDAR:
                    String msg7 = context.getString(R.string.permission_name_calendar);
                    if (!textList.contains(msg7)) {
                        textList.add(msg7);
                    }
                    break;
                case BODY_SENSORS:
                    String msg8 = context.getString(R.string.permission_name_sensors);
                    if (!textList.contains(msg8)) {
                        textList.add(msg8);
                    }
                    break;
                case ANSWER_PHONE_CALLS:
                case READ_PHONE_NUMBERS:
                    // Same string as the earlier phone case, so the contains check stops a second
                    // copy: READ_PHONE_STATE then READ_PHONE_NUMBERS gives a single phone entry.
                    String msg9 = context.getString(R.string.permission_name_phone);
                    if (!textList.contains(msg9)) {
                        textList.add(msg9);
                    }
                    break;

            }
        }
        // The caller owns the returned list; a new one is built on every call.
        return textList;
    }
}
