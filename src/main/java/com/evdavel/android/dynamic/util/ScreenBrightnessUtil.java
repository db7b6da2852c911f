/*
 * Reads and sets the brightness override of a single Activity's window, leaving the system
 * brightness setting untouched.
 */
package com.evdavel.android.dynamic.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightnessUtil {
    public static float getCurrScreenBrightness(Activity activity) {
        float curBrightness;
        if (activity != null && activity.getWindow() != null) {
            // A window without an override reports a negative value (BRIGHTNESS_OVERRIDE_NONE); 0
            // is returned only when the activity or its window is missing.
            curBrightness = activity.getWindow().getAttributes().screenBrightness;
        } else {
            curBrightness = 0;
        }
        return curBrightness;
    }

    /**
     * 设置当前窗口亮度
     * @param context
     * @param brightness  0.0f 最小 ~1.0f 最大
     */
    public static void setScreenBrightness(Activity context, float brightness){
        if (context != null){
            Window localWindow = context.getWindow();
            if (localWindow != null) {
                WindowManager.LayoutParams localLayoutParams = context.getWindow().getAttributes();
                localLayoutParams.screenBrightness = brightness;
                // Editing the attributes object alone does not update the window; setAttributes
                // applies the new brightness.
                localWindow.setAttributes(localLayoutParams);
            }
        }
    }

}
