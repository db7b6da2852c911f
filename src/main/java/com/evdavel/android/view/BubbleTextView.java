package com.evdavel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 气泡样式的提示文字：圆角底色，底边中间带一个小三角
 */
public class BubbleTextView extends TextView {

	private static final float ARROW = 12f;
	private static final float RADIUS = 12f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public BubbleTextView(Context context) {
		this(context, null);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFF3E0);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) ARROW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight() - ARROW;
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, RADIUS, RADIUS, paint);
		path.reset();
		path.moveTo(w / 2 - ARROW, h);
		path.lineTo(w / 2, h + ARROW);
		path.lineTo(w / 2 + ARROW, h);
		path.close();
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}
}
