/*
 * Colours an activity's status bar. setStatusBarColor switches the window from a translucent bar
 * to a bar whose background the window draws itself. It then sets the colour that calculateColor
 * returns, which is the requested colour blended toward black by statusBarAlpha.
 */
package com.evdavel.android.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarHelper {

    /**
     * @param color 状态栏颜色
     * @param statusBarAlpha 叠加黑色的透明度（0 为原色，255 为全黑）
     */
    public static void setStatusBarColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The window ignores setStatusBarColor while the translucent-status flag is set and the
        // draw-background flag is missing, so both flag changes must come before the colour is
        // set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateColor(color, statusBarAlpha));
    }

    private static int calculateColor(int color, int alpha) {
        // Zero returns the colour untouched, including its own alpha channel, while any other
        // value yields a fully opaque colour from Color.rgb.
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded, so alpha 51 gives a = 0.8 and a red
        // of 200 becomes (int)(160 + 0.5) = 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }
}
