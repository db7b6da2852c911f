/*
 * Keeps the activity's content view sized to the area left visible when the soft keyboard opens,
 * by listening to global layout passes on the first child of the content frame. On the first pass
 * it records that child's height as the keyboard-closed height. Each later pass compares the
 * visible window frame with the root view height and either shrinks the child to the visible area
 * or restores the recorded height. A WebChangeListener, if set, is told after every pass, and
 * unRegisterListener removes the layout listener.
 */
package com.evdavel.android.web;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evdavel.android.utils.ViewUtils;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;
    private Activity activity;
    private boolean isfirst = true;
    private int contentHeight;
    private int statusBarHeight;

    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    public AndroidBug5497Workaround(Activity activity) {
        // Added back to the shrunk height on API 19 and above.
        statusBarHeight = ViewUtils.getStatusHeight(activity);
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires the content frame to already hold a child, so this must be created after the
        // activity's layout is set.
        mChildOfContent = content.getChildAt(0);
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isfirst) {
                    // Recorded once, on the first layout pass, and reused whenever the keyboard is
                    // judged closed.
                    contentHeight = mChildOfContent.getHeight();
                    isfirst = false;
                }
                possiblyResizeChildOfContent();
                if (mWebChangeListener != null) {
                    mWebChangeListener.onChange();
                }
            }
        };

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    private WebChangeListener mWebChangeListener;

    public void setWebChangeListener(WebChangeListener webChangeListener) {
        mWebChangeListener = webChangeListener;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Only acts when the visible height changed since the last handled pass, so the
        // requestLayout below does not trigger endless resizing.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when more than a quarter of the root height is hidden.
            // With a 2000 px root and 1100 px visible, the difference 900 exceeds 500, so the
            // child becomes 1100 plus the status bar height on API 19 and above.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19及以上，布局会延伸到状态栏后面
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + statusBarHeight;
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
            } else {
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the part of the window not covered by system UI or the keyboard.
        return (r.bottom - r.top);
    }

    public void unRegisterListener() {
        if (mChildOfContent != null && mListener != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        }
    }

    public interface WebChangeListener {
        void onChange();
    }
}
