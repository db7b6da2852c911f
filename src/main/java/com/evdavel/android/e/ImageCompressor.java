package com.evdavel.android.e;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdavel.android.net.UploadFileNetHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片压缩后上传：把图片压成 JPEG，连同上传请求的参数以表单（multipart）发到它的地址，返回应答原文。
 * 在子线程里调用。
 */
public class ImageCompressor {

	/** 压缩质量 */
	private static final int QUALITY = 80;

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	public static String upload(UploadFileNetHelper request, File file) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			throw new IOException("图片无法读取: " + file);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		bitmap.recycle();

		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Map<String, String> params = request.initParameter();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		body.addFormDataPart("file", file.getName(),
				RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));

		Request.Builder builder = new Request.Builder().url(request.initServerUrl()).post(body.build());
		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					builder.header(e.getKey(), e.getValue());
				}
			}
		}
		Response response = CLIENT.newCall(builder.build()).execute();
		try {
			if (!response.isSuccessful() || response.body() == null) {
				throw new IOException("上传失败: " + response.code());
			}
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
