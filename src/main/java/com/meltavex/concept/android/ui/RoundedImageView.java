/*
 * An image view that clips whatever its parent class draws to a rounded rectangle and then strokes
 * a border along the same outline. Each onDraw rebuilds the path from the current size, radius and
 * border width, so the setters only store values and call invalidate.
 */
package com.meltavex.concept.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

/**
 * Avatar image drawn inside a rounded outline (a circle unless a corner radius is set), with an
 * optional border. Loads its image by URL like every recycling image view.
 */
public class RoundedImageView extends AutoAttachRecyclingImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Below zero: half the shorter side, which makes a circle. */
    private float cornerRadius = -1;
    /**
     * Also the stroke width; the outline is inset by half of it so the stroke stays inside the
     * view.
     */
    private float borderWidth;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The default border is white and 2 dp wide, which is 6 px at density 3.0.
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Before layout there is no size to clip to, so drawing falls back to the plain image.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // With the default radius, a 100×60 view gets a radius of 30, which makes fully rounded
        // ends.
        float radius = cornerRadius < 0 ? Math.min(w, h) / 2f : cornerRadius;
        // The stroke is centred on the outline, so insetting by half its width makes it end at the
        // view edge: with width 6, the bounds run from 3 to w − 3.
        float inset = borderWidth / 2f;
        bounds.set(inset, inset, w - inset, h - inset);
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restoreToCount keep the clip to the image only; the border below is drawn
        // without it.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
