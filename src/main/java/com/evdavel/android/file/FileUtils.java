package com.evdavel.android.file;

import android.content.Context;

import com.solrito.commons.base.BaseApplication;

import java.io.File;

/**
 * 应用文件目录：图片、视频
 */
public class FileUtils {

    private static final String APP_DIR = "evdavel";
    private static final String IMAGE_DIR = "image";
    private static final String VIDEO_DIR = "video";
    private static final String DOWNLOAD_DIR = "download";

    private static File appDir() {
        Context context = BaseApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, APP_DIR);
    }

    /**
     * 创建应用目录及图片、视频子目录
     */
    public static void initAppDir() {
        File dir = appDir();
        new File(dir, IMAGE_DIR).mkdirs();
        new File(dir, VIDEO_DIR).mkdirs();
    }

    public static String getImageFile() {
        return new File(appDir(), IMAGE_DIR).getAbsolutePath() + File.separator;
    }

    public static String getVideoFile() {
        return new File(appDir(), VIDEO_DIR).getAbsolutePath() + File.separator;
    }

    /**
     * 下载目录（安装包），以 "/" 结尾
     */
    public static String getDownloadRootFile() {
        return new File(appDir(), DOWNLOAD_DIR).getAbsolutePath() + File.separator;
    }
}
