/*
 * Starts the system gallery picker, the camera or the crop screen for an activity, and tags each
 * with a request code so the result arrives in that activity's onActivityResult. Choosing the
 * camera stores the new file's path in photoPath before the camera starts, so the caller can read
 * the photo from there when REQUEST_CAMERA comes back. The crop step reads from one Uri and writes
 * to another, creating the output folder first.
 */
package com.evdavel.android.shopping.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evdavel.android.file.MediaStoreHandler;

import java.io.File;

/**
 * 选图：相册（请求码 1）或拍照（请求码 2，照片存到 photoPath，经 FileProvider 交给相机），再裁剪（请求码 3，存到 cropPath）。
 * 结果回到 activity 的 onActivityResult。
 */
public class ImageUtils {

	/**
	 * The caller tells the three results apart by these values, which are passed to
	 * startActivityForResult.
	 */
	public static final int REQUEST_GALLERY = 1;
	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_CROP = 3;

	/** 裁剪后的图片路径（调用方在裁剪前设好） */
	public static String cropPath;
	/** 拍照的图片路径 */
	public static String photoPath;

	/** 选择图片来源：相册或拍照 */
	public static void showPickDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("设置图片")
				.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Item 0 is the gallery entry; any other index opens the camera.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, REQUEST_GALLERY);
						} else {
							File dir = new File(Environment.getExternalStorageDirectory() + "/yjyh/image/");
							// The millisecond timestamp in the name keeps each photo from
							// overwriting the previous one.
							String name = System.currentTimeMillis() + "_photo.jpg";
							// Recorded before launching, so the path is known when the camera
							// result arrives.
							photoPath = new File(dir, name).getAbsolutePath();
							activity.startActivityForResult(new MediaStoreHandler(dir.getPath(), name).takePhoto(activity), REQUEST_CAMERA);
						}
					}
				}).show();
	}

	/** 按 outputX × outputY（1:1）裁剪 uri 的图片，结果写到 output */
	public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, Uri output) {
		// output.getPath() is treated as a file path, and its parent folder is created so the crop
		// screen has somewhere to write.
		File out = new File(output.getPath());
		if (out.getParentFile() != null) {
			out.getParentFile().mkdirs();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 fix the crop box to a square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false and EXTRA_OUTPUT set, the cropped image is requested as a file at
		// output rather than as data in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
