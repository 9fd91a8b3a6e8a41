/*
 * Draws a circular progress indicator: a gray full ring with a white arc over it that starts at
 * twelve o'clock and sweeps clockwise by progress / max of a full turn. The setters are
 * synchronized and use postInvalidate, so a worker thread can report progress directly.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a bottom ring and an arc swept in proportion to progress / max. Downloads
 * that report progress (INetProgressResponse) drive it.
 */
public class RoteProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoteProgressBar(Context context) {
        this(context, null);
    }

    public RoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * context.getResources().getDisplayMetrics().density;
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setStrokeWidth(width);
        bottomPaint.setColor(Color.GRAY);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(width);
        roundPaint.setColor(Color.WHITE);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A max below 1 becomes 1, so onDraw never divides by zero.
        this.max = max > 0 ? max : 1;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped into 0..max, so 150 with max 100 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the ring inside the largest centred square;
        // a 100x80 view with a 4 px stroke draws in (12,2)-(88,78).
        float half = bottomPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, bottomPaint);
        // -90 degrees is the top, so progress 25 of 100 sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, roundPaint);
    }
}
