/*
 * Shows a countdown of whole seconds in a text view. startCountDown cancels any running timer,
 * makes the view visible and starts a CountDownTimer whose ticks write the remaining seconds
 * followed by "s". When the timer finishes, the view is set to GONE and the optional finish
 * listener is told. Detaching from the window drops the listener and cancels the timer, so no tick
 * or finish callback runs after that.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
    public final long countDownInterval = 1000l;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CountDownFinishListener finishListener;

    public void setFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private CountDownTimer mCountDownTimer;

    public void startCountDown(long countDownMillis) {
        // Cancelling the old timer first keeps two timers from writing the text and calling the
        // finish listener twice.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        setVisibility(View.VISIBLE);
        // One extra interval is added to the total so the first tick shows the full count: for
        // 5000 ms the timer runs 6000 ms, and the first tick, just under 6000 ms, prints 5s rather
        // than 4s.
        mCountDownTimer = new CountDownTimer(countDownMillis + countDownInterval, countDownInterval) {
                    /*倒计时过程中回调*/
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 2999 ms left shows as 2s.
                setText(l / 1000 + "s");
            }

                    /*倒计时完成时被调用*/
            @Override
            public void onFinish() {
                setVisibility(GONE);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared before cancelling, so the hosting screen is no longer referenced
        // once the view leaves the window.
        this.finishListener = null;
        if (mCountDownTimer!= null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public interface CountDownFinishListener {
        void onFinish();
    }
}
