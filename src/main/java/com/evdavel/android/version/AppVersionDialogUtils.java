/*
 * Turns a server version answer into an upgrade prompt, and a confirmed prompt into a download
 * request. showUpdateVersion uses two Y/N flags to choose a forced upgrade, an optional upgrade or
 * none. On confirm, the flow goes through the storage permission check and request to updateApp.
 * updateApp stores the file URL and force flag on the given GlobalConfigHttpHandler and sends it
 * message 0. In forced mode, refusing the permission explanation or the permission itself finishes
 * the activity.
 */
package com.evdavel.android.version;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evdavel.android.R;
import com.evdavel.android.file.FileUtils;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.ResourceUtils;
import com.evdavel.android.utils.permission.ApplyPermissionListener;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.dialog.CommonDialog;
import com.evdavel.android.view.dialog.IDialogClickListener;
import com.solrito.commons.bean.version.VersionInfoToApp;

/**
 * @description APP版本升级，对话弹窗Utils
 */

public class AppVersionDialogUtils {

    public static void showUpdateVersion(Activity activity, VersionInfoToApp result, GlobalConfigHttpHandler handler, int type) {
        // result must be non-null because it is dereferenced here; if either flag is empty,
        // nothing is shown.
        if (TextUtils.isEmpty(result.getForceUp()) || TextUtils.isEmpty(result.getUpdateOption())) {
            return;
        }

        // Only the exact values "Y" and "N" are acted on; any other value falls through with no
        // dialog or toast.
        if (result.getForceUp().equals("Y")) {
            // 显示对话框，让用户立即升级，必须强制升级
            updateVersionDialog(activity, result, true, handler);
        } else if (result.getForceUp().equals("N")) {
            if (result.getUpdateOption().equals("Y")) {
                updateVersionDialog(activity, result, false, handler);
            } else if (result.getUpdateOption().equals("N")) {
                // The up-to-date toast appears only when type is 1 and an activity was passed; any
                // other type ends silently.
                if (type == 1 && activity != null) {
                    ToastUtils.showToast("当前版本为最新版本");
                }
            }
        }
    }


    private static void updateVersionDialog(Activity activity, VersionInfoToApp data, boolean isForceUpdate, GlobalConfigHttpHandler configHandler) {
        String content;

        // Server tips take priority; otherwise a fixed message is chosen by mode.
        if (!TextUtils.isEmpty(data.getTips())) {
            content = data.getTips();
        } else if (isForceUpdate) {
            content = "\u5f53\u524d\u7248\u672c\u5df2\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u7acb\u5373\u66f4\u65b0\u5230\u6700\u65b0\u7248\u672c\u7684\u96c6\u4eab\u8054\u76df";
        } else {
            content = "\u6709\u65b0\u7684\u7248\u672c\u53ef\u4ee5\u66f4\u65b0";
        }

        // Only the confirm button leads on to the download; the cancel callback does nothing.
        createAppVersionDialog(activity, content, isForceUpdate, new IDialogClickListener() {

            @Override
            public void onSureAction() {
                checkStoragePermission(activity, data, isForceUpdate, configHandler);
            }

            @Override
            public void onCancelAction() {
            }
        });
    }

    /**
     * 下载更新安装包，需要检查文件夹读写权限
     */
    private static void checkStoragePermission(Activity activity, VersionInfoToApp data, boolean isForceUpdate, GlobalConfigHttpHandler configHandler) {
        // Only write permission is checked here; when it is already granted, updateApp runs at
        // once and initAppDir is skipped, since that runs only after a fresh grant.
        if (!PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isForceUpdate) {
                // A forced upgrade first explains why storage is needed; cancelling finishes the
                // activity instead of leaving the old version running.
                DialogUtils.createTwoButton(activity, ResourceUtils.getString(activity, R.string.title_dialog), "升级需要获取存储信息，否则APP无法使用", "确认", "取消", true, true, new DialogUtils.TwoButtonDialogListenner() {
                    @Override
                    public void onConfirm() {
                        applyStoragePermission(activity, data, isForceUpdate, configHandler);
                    }

                    @Override
                    public void onCancel() {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
            } else {
                applyStoragePermission(activity, data, isForceUpdate, configHandler);
            }
        } else {
            updateApp(data, isForceUpdate, configHandler);
        }
    }

    /**
     * 文件夹读写权限申请
     */
    private static void applyStoragePermission(Activity activity, VersionInfoToApp data, boolean isForceUpdate, GlobalConfigHttpHandler configHandler) {
        // Requests read and write together; on grant, the app directories are created before the
        // download. A refusal ends the activity only in forced mode, and an optional upgrade is
        // simply dropped.
        PermissionUtils.applyPermissions(activity, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] value) {
                FileUtils.initAppDir();
                updateApp(data, isForceUpdate, configHandler);
            }

            @Override
            public void onApplyFail(String[] value) {
                // 权限申请被拒绝或者被禁止
                if (isForceUpdate && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private static void updateApp(VersionInfoToApp data, boolean isForceUpdate, GlobalConfigHttpHandler configHandler) {
        // The URL and force flag must be set before message 0, because the handler reads them on
        // that message.
        configHandler.setUpdateUrl(data.getFileUrl());
        configHandler.setIsForceUpdate(isForceUpdate);
        configHandler.handler.sendEmptyMessage(0);
    }

    /**
     * 创建版本升级，更新对话框
     *
     * @param isForceUpdate 表示是否强制升级 true 强制升级， false 不强制升级
     */
    private static void createAppVersionDialog(Activity activity, String content, boolean isForceUpdate, IDialogClickListener listener) {
        CommonDialog dialog;
        if (isForceUpdate) {
            dialog = CommonDialog.createVersionForceDialog(activity);
        } else {
            dialog = CommonDialog.createVersionDialog(activity);
        }

        // If either factory returns null or there is no inner Dialog, nothing is shown and the
        // listener never fires.
        if (null == dialog) {
            return;
        }

        Dialog d = dialog.getDialog();
        if (null == d) {
            return;
        }

        dialog.setTitle(ResourceUtils.getString(activity, R.string.reminder)).setDialogClickListener(listener);
        // Forced dialogs ignore back-press cancel; optional ones dismiss on cancel without calling
        // onCancelAction.
        d.setCancelable(!isForceUpdate);
        // Empty content leaves the dialog's existing content in place.
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
