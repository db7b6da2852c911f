package com.evdavel.android.utils.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;

/**
 * 文字图标：按类型取下载到本地的图标文件，并生成选择器
 */
public class TextSelectUtil {

    /** 图标保存目录（应用内部 files/text_icon） */
    private static final String ICON_DIR = "text_icon";

    /**
     * 类型对应的本地图标路径，文件不存在返回空串
     */
    public static String getPath(Context context, String type) {
        if (context == null || type == null) {
            return "";
        }
        File file = new File(new File(context.getFilesDir(), ICON_DIR), type + ".png");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static Drawable getDrawableFromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * 普通与按下/选中状态的选择器
     */
    public static StateListDrawable flushDrawableSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        if (pressed != null) {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
            selector.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        return selector;
    }
}
