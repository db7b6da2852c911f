/*
 * Draws 27 index letters ("#", then A to Z) in equal vertical slots and maps the y position of
 * each touch to a slot. On down or move it darkens the background and tells the listener about a
 * letter only when the slot changes. On up or cancel it clears both the highlight and the
 * background. The chosen slot is painted in a highlight colour.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条：按下或滑过某个字母时通知监听者。
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint();
	private boolean showBg = false;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540px-tall view gives 20px slots, with text sized 14px.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.7f);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The text baseline sits on the slot's bottom edge.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// reset clears the colour, typeface and size, so each pass through the loop sets them
			// again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// Example: y of 270 in a 540px view gives 270/540*27 = 13.5, truncated to 13, which is
		// "M". Touches at or past the bottom give 27 or more, and touches far enough above give
		// negatives; the range check below ignores both.
		final int c = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : -1;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				showBg = true;
				// choose changes only when a listener is set, so without one no letter is
				// highlighted.
				if (oldChoose != c && listener != null && c >= 0 && c < LETTERS.length) {
					listener.onTouchingLetterChanged(LETTERS[c]);
					choose = c;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				showBg = false;
				choose = -1;
				invalidate();
				break;
		}
		// Every event is consumed here, so onTouchEvent is never called and the view receives the
		// whole gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}
}
