/*
 * Reads a whole asset file into a string using a caller-chosen charset.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取随安装包带的数据文件（assets 下的相对路径）。
 */
public class FileSDcard {

	/** 按 encode 解码返回文本；文件不存在或读取失败时返回 "" */
	public static String readFile(Context context, String path, String encode) {
		// Starts as null so the finally block closes the stream only if open succeeded.
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The file is read in 4 KB chunks into memory; the whole file is held at once.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// An unknown charset name throws UnsupportedEncodingException, an IOException, so the
			// method returns "" in that case too.
			return out.toString(encode);
		} catch (IOException e) {
			// A missing path makes open throw an IOException, which ends up here as "".
			return "";
		} finally {
			if (in != null) {
				try {
					// A failure on close is only logged; the text already read is still returned.
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
