/*
 * Turns text into a black-and-white Bitmap. The two public methods choose CODE_128 or QR_CODE, and
 * both share encode, which asks ZXing for a bit matrix at the stored size and copies it pixel by
 * pixel.
 */
package com.evdavel.android.shopping.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 按给定宽高生成条形码（CODE_128）或二维码图片。
 */
public class BarCodeWriter {

	/**
	 * Requested size in pixels, fixed per writer, so each size needs its own instance.
	 */
	private final int width;
	private final int height;

	public BarCodeWriter(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Content that CODE_128 cannot encode surfaces as WriterException.
	 */
	public Bitmap createBarCode(String contents) throws WriterException {
		return encode(contents, BarcodeFormat.CODE_128);
	}

	public Bitmap createQrCode(String contents) throws WriterException {
		return encode(contents, BarcodeFormat.QR_CODE);
	}

	private Bitmap encode(String contents, BarcodeFormat format) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Declares UTF-8 so that non-ASCII content, such as Chinese text in a QR code, is encoded
		// consistently.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Asks for a quiet-zone margin of 1 instead of the larger default.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
		// Reads the matrix's own size, because ZXing can return a matrix larger than requested
		// when the code needs more room.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major index; with w = 200, pixel (5, 2) lands at 2*200+5 = 405. Set bits
				// become opaque black and clear bits opaque white.
				pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		// ARGB_8888 uses 4 bytes per pixel, so a 200x200 code takes 160,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
