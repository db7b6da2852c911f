package com.evdavel.android.utils;

import android.hardware.Camera;

/**
 * 相机是否可用：能打开即视为已授权
 */
public class PermissionUtil {

    @SuppressWarnings("deprecation")
    public static boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            canUse = false;
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception ignored) {
                }
            }
        }
        return canUse;
    }
}
