/*
 * Screen for drawing a new unlock pattern. The listener keeps the first drawing of the minimum
 * length and compares the second drawing with it. Only on a match does it save the pattern through
 * GestureUtils and finish. A short drawing is rejected without using up a step; a mismatch
 * discards the first drawing, so the user starts again from the beginning.
 */
package com.evdavel.android.pattern;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.view.LockPatternView;

import java.util.List;

/**
 * 创建手势密码：同一图案（至少连接 4 个点）绘制两次后保存，返回 RESULT_OK。
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	/**
	 * Also passed into the too-short tip as its format argument.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternView lockView;
	private TextView tipText;
	/** 第一次绘制的图案，确认时与之比较 */
	private List<LockPatternView.Cell> firstPattern = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.gesturepassword_create);
		initTitleBar();
		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.gesture_create_title));
		findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tipText = (TextView) findViewById(R.id.gesturepwd_create_text);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);
	}

	/**
	 * Only onPatternDetected acts; start, clear and cell-added are no-ops.
	 */
	private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// Checked before the step logic, so a short second drawing keeps firstPattern and the
			// user can retry the confirmation.
			if (pattern.size() < MIN_CELLS) {
				lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				tipText.setText(getString(R.string.gesture_create_too_short, MIN_CELLS));
				return;
			}
			if (firstPattern == null) {
				// List.equals below compares cells one by one in order, so the same cells drawn in
				// another order do not match.
				firstPattern = pattern;
				lockView.clearPattern();
				tipText.setText(R.string.gesture_create_again);
			} else if (firstPattern.equals(pattern)) {
				GestureUtils.savePattern(CreateGesturePasswordActivity.this, pattern);
				showToast(R.string.gesture_create_success);
				// The result is set before finish so the caller receives RESULT_OK; leaving
				// through the title button sends no result.
				setResult(RESULT_OK);
				finish();
			} else {
				// Clearing the first drawing means the next valid drawing becomes a new first
				// pattern.
				firstPattern = null;
				lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				tipText.setText(R.string.gesture_create_not_same);
			}
		}
	};
}
