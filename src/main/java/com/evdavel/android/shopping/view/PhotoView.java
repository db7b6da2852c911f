/*
 * An image view that scales its picture through two matrices. baseMatrix fits the drawable,
 * centred, into the padded view area; suppMatrix holds the user's zoom and pan. applyMatrix
 * multiplies them into drawMatrix and passes the result to setImageMatrix, so each gesture edits
 * only suppMatrix and then reapplies. A new drawable or a size change recomputes the fit and
 * clears the user's transform. Pinch zoom is clamped to 1 to 3 times the fitted size, a double tap
 * toggles between 1x and 2x at the tapped point, dragging pans only while zoomed, and a confirmed
 * single tap on the picture is reported with fractional coordinates.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.view.photo.OnPhotoTapListener;

/**
 * 可缩放的大图：按网址加载图片，居中适配；双指缩放（1~3 倍）、双击放大/还原、放大后拖动；
 * 单击图片交给 OnPhotoTapListener（坐标为在图片中的比例）。
 */
public class PhotoView extends AppCompatImageView {

	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw with the matrix set by applyMatrix.
		super.setScaleType(ImageView.ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report scrolls, taps and
				// double taps.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// Example: a tap at x 150 on a picture spanning x 100 to 300 reports 0.25.
					photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 threshold leaves a small margin, so float drift around 1x still counts
				// as not zoomed.
				if (getScale() > 1.01f) {
					suppMatrix.reset();
				} else {
					// Scaling about the tap point keeps that point fixed on screen while the
					// picture doubles.
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > 1.01f) {
					// The scroll distances are previous minus current position, so they are
					// negated to move the picture with the finger.
					suppMatrix.postTranslate(-dx, -dy);
					applyMatrix();
					if (getParent() != null) {
						// Stops a parent, such as a paging container, from taking over the drag
						// while the picture is being panned.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = getScale() * factor;
				// Example: at 2.8x, a factor of 1.2 would reach 3.36, so the factor becomes 3/2.8
				// ≈ 1.07 and lands on exactly 3x. A target below 1x lands on exactly 1x in the
				// same way.
				if (target < 1f) {
					factor = 1f / getScale();
				} else if (target > MAX_SCALE) {
					factor = MAX_SCALE / getScale();
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	/** 按网址加载图片 */
	public void setImageUrl(String url) {
		ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(getContext(), this, url, R.drawable.home_sm_def_img);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Field initializers run after the superclass constructor, which may call setImageDrawable
		// while baseMatrix is still null.
		if (baseMatrix != null) { // 父类构造时还没有矩阵
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event; returning true keeps the view receiving the rest of the
		// gesture.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Reads only the x scale of the user matrix, which is the zoom relative to the fitted size.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片当前显示区域 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		// The drawable's bounds are mapped through the full drawMatrix, giving view coordinates.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** 居中适配（FIT_CENTER） */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// Without a drawable, a measured size or intrinsic dimensions, the base stays the identity
		// matrix.
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
