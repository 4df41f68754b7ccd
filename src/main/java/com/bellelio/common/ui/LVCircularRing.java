/*
 * Animates a loading ring by posting a Runnable on the view's handler, which reposts itself every
 * 16 ms. Each tick derives the arc angle from uptime, so the spin speed follows the clock and not
 * the number of ticks. Each tick then invalidates the view so onDraw repaints.
 */
package com.bellelio.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner: a faint ring with a bright arc that turns once a second from startAnim()
 * until stopAnim().
 */
public class LVCircularRing extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    // Where the turning arc starts, in degrees.
    float arcStart;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Uptime modulo 1000 ms times 0.36 maps each second onto 0 to 359.64 degrees, e.g. 250
            // ms gives 90.
            arcStart = SystemClock.uptimeMillis() % 1000 * 0.36f;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and insetting the oval by that much keeps the
        // centred stroke inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // One paint draws both arcs, so alpha is set before each: first the faint full circle,
        // then the opaque 90-degree arc.
        paint.setAlpha(60);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setAlpha(255);
        canvas.drawArc(ring, arcStart, 90, false, paint);
    }

    public void startAnim() {
        // Removing the runnable first keeps repeated startAnim calls from running two loops at
        // once.
        removeCallbacks(turn);
        post(turn);
    }

    public void stopAnim() {
        removeCallbacks(turn);
    }
}
