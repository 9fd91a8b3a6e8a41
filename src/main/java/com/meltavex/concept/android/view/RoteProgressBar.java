package com.meltavex.concept.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.concept.android.R;

/**
 * A round progress indicator: a ring (or a filled pie when "fill" is set) that grows clockwise
 * from the top as the progress goes from 0 to max, over an optional bottom ring.
 */
public class RoteProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private boolean fill;
    private float paintWidth = 6;
    private int roundColor = Color.WHITE;
    private int bottomColor = 0x55ffffff;
    private boolean showBottom = true;
    private float insideInterval;

    public RoteProgressBar(Context context) {
        this(context, null);
    }

    public RoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoteProgressBar);
            max = a.getInt(R.styleable.RoteProgressBar_max, max);
            fill = a.getBoolean(R.styleable.RoteProgressBar_fill, fill);
            paintWidth = a.getDimension(R.styleable.RoteProgressBar_paint_width, paintWidth);
            roundColor = a.getColor(R.styleable.RoteProgressBar_round_paint_color, roundColor);
            bottomColor = a.getColor(R.styleable.RoteProgressBar_bottom_paint_color, bottomColor);
            showBottom = a.getBoolean(R.styleable.RoteProgressBar_show_bottom, showBottom);
            insideInterval = a.getDimension(R.styleable.RoteProgressBar_inside_interval, insideInterval);
            a.recycle();
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Sets the progress (0..max); may be called from any thread. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float half = paintWidth / 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        paint.setStrokeWidth(paintWidth);
        if (showBottom) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(bottomColor);
            canvas.drawOval(oval, paint);
        }
        float sweep = 360f * progress / max;
        paint.setColor(roundColor);
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
            float inset = paintWidth + insideInterval;
            RectF inner = new RectF(oval.left + inset, oval.top + inset, oval.right - inset, oval.bottom - inset);
            canvas.drawArc(inner, -90, sweep, true, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
