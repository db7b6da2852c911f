/*
 * Callback for taps on a photo, giving the tapped view and the tap position as fractions of the
 * image size.
 */
package com.evdavel.android.shopping.view.photo;

import android.view.View;

/** 点击图片：x、y 为点击处在图片宽高中的比例（0~1） */
public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
}
