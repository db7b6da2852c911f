/*
 * A scratch-card view. A solid grey bitmap is drawn over whatever lies beneath, and finger strokes
 * are painted into that bitmap with the CLEAR transfer mode, punching transparent holes.
 * onSizeChanged builds the cover at the view's size, onTouchEvent extends a smoothed path and
 * draws it into the cover, and onDraw copies the cover to the screen. While the view is disabled,
 * touches are consumed without erasing anything.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡：盖在奖品信息上的灰色涂层，手指划过的地方被刮开；不可用（setEnabled(false)）时刮不动
 */
public class GuaGuaKa extends View {
    /**
     * Round joins and caps make each stroke a 30dp band with soft ends; CLEAR sets the pixels it
     * covers to fully transparent.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX, lastY;

    public GuaGuaKa(Context context) {
        super(context);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Every resize creates a fresh grey cover, so earlier scratches are lost.
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.parseColor("#C0C0C0"));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning true still consumes the touch, so views beneath do not react to it.
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the last and current points, using the last point
                // as the control point; this smooths a chain of MOVE samples.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            // UP, CANCEL and any other action end the stroke with a straight line to the final
            // point.
            default:
                path.lineTo(x, y);
                break;
        }
        lastX = x;
        lastY = y;
        if (coverCanvas != null) {
            // The whole path since DOWN is redrawn on each event; clearing pixels that are already
            // clear has no effect.
            coverCanvas.drawPath(path, erasePaint);
        }
        invalidate();
        return true;
    }
}
