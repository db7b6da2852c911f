/*
 * Relative layout that clips itself and its children to a rounded rectangle through a view
 * outline. The radius starts at 0, giving square corners, until setRound installs a new outline
 * provider with the requested radius.
 */
package com.solrito.commons.commonwidget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 *  description 带圆角的 View 容器
 */
public class RoundRelativeLayout extends RelativeLayout {

    private int round = 0;

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every other constructor chains to this one, so init runs once per instance with the
        // default radius of 0.
        init();
    }

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        setOutlineProvider(new RoundViewOutlineProvider(round));
        setClipToOutline(true);
    }

    /**
     * The provider stores its radius as a final field, so a new radius needs a new provider, which
     * init builds and installs. The value is in pixels.
     */
    public void setRound(int round) {
        this.round = round;
        init();
    }

    private static class RoundViewOutlineProvider extends ViewOutlineProvider {

        private final int roundSize;

        public RoundViewOutlineProvider(int roundSize) {
            this.roundSize = roundSize;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // Uses the view's size at the time the outline is requested, so a 200 by 100 view with
            // radius 16 gets 16-pixel corners over its full bounds.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundSize);
        }
    }

}
