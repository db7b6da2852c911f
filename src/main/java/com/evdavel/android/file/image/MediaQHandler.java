package com.evdavel.android.file.image;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Android Q 及以上：通过 MediaStore 登记一个待写入的媒体文件，返回其 content Uri。
 * type 为 "video" 时登记到视频库，其余登记到图片库。
 */
public class MediaQHandler {

    private final String dir;
    private final String fileName;

    public MediaQHandler(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public Uri handle(Activity activity, String subDir, String displayName, String type) {
        boolean video = "video".equals(type);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName != null ? displayName : fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        String base = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, subDir == null || subDir.isEmpty() ? base : base + "/" + subDir);
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return activity.getContentResolver().insert(collection, values);
    }
}
