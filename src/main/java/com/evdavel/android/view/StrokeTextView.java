/*
 * TextView that paints a white outline behind its text by drawing the text layout once with a
 * stroked paint, then letting the normal draw fill the text on top.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字（签到天数）
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 先画白色描边，再画文字本身
		if (getLayout() != null) {
			Paint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			// Outline width is an eighth of the text size, e.g. 40 px text gives a 5 px stroke.
			paint.setStrokeWidth(getTextSize() / 8f);
			paint.setColor(Color.WHITE);
			canvas.save();
			// Shifts to where TextView places its layout so the outline lines up with the filled
			// text.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			getLayout().draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}
}
