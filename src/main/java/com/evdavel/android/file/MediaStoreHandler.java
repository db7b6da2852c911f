package com.evdavel.android.file;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdavel.android.utils.ImageUtil;
import com.evdavel.android.utils.UriUtils;

import java.io.File;

/**
 * 拍照、录像、相册选择的 Intent，以及录像保存位置
 */
public class MediaStoreHandler {

    private final String dir;
    private final String fileName;
    private Uri videoUri;

    public MediaStoreHandler(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    /**
     * 拍照：输出到 dir/fileName
     */
    public Intent takePhoto(Activity activity) {
        File file = new File(dir, fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 7.0 起不能把 file:// 交给相机：经 FileProvider 给 content Uri，并授权相机写入
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriByFile(activity, file));
        intent.putExtra(ImageUtil.EXTRA_OUTPUT_PATH, file.getAbsolutePath());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * 录像：输出到媒体库新建的视频条目
     */
    public Intent takeVideo(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis() + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (videoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return intent;
    }

    /**
     * 相册/文件选择：图片或视频
     */
    public Intent selPhotoOrVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        return Intent.createChooser(intent, "选择图片或视频");
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void resetVideoUri() {
        videoUri = null;
    }
}
