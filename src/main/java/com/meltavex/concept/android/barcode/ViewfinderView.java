/*
 * Draws the scanner overlay over the camera preview, using the framing rectangle from
 * CameraManager. Each onDraw dims everything outside that rectangle, then either paints the result
 * bitmap into it or draws corner brackets, a scan line stepping down the frame, and the points
 * passed to addPossibleResultPoint. While no bitmap is set, each draw schedules a redraw of the
 * frame area 100 ms later, so the animation keeps itself going. setResultBitmap and
 * clearResultBitmap switch between these states and invalidate.
 */
package com.meltavex.concept.android.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import com.meltavex.concept.android.R;

public final class ViewfinderView extends View
{
    private static final int[] laserAlphas = null;
    private static final long animationDelay = 100L;
    private static final int opaqueAlpha = 255;
    private final int frameColor;
    private final int laserColor;
    private final int maskColor;
    private final int resultPointColor;
    private int unusedIntH;
    private int unusedIntI;
    private int unusedIntK;
    private Drawable laserDrawable;
    private Bitmap resultBitmap;
    /**
     * Distance from frame.top to the scan line's bottom edge; grows by 5 each draw and wraps to 0
     * past the frame height.
     */
    private int scanLineOffset = 0;
    /**
     * False until the first scanning draw, which only sets it, so the line first appears on the
     * second draw.
     */
    private boolean scanLineStarted = false;
    private final Paint paint;
    private int paintAlpha;
    private volatile Collection possibleResultPoints;
    /**
     * Points from the previous draw, drawn again smaller and at half alpha; null after a draw with
     * no new points.
     */
    private volatile Collection lastPossibleResultPoints;
    private int lineHeight;

    static
    {
        int[] arrayOfInt = new int[8];
        arrayOfInt[0] = 0;
        arrayOfInt[1] = 64;
        arrayOfInt[2] = 128;
        arrayOfInt[3] = 192;
        arrayOfInt[4] = 255;
        arrayOfInt[5] = 192;
        arrayOfInt[6] = 128;
        arrayOfInt[7] = 64;
    }

    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.paint = new Paint();
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.barcode_mask);
        this.frameColor = resources.getColor(R.color.barcode_frame);
        resources.getColor(R.color.barcode_corner);
        resources.getColor(R.color.barcode_label_text);
        this.resultPointColor = resources.getColor(R.color.barcode_result_point);
        this.laserColor = resources.getColor(R.color.barcode_laser);
        this.paintAlpha = 128;
        this.possibleResultPoints = new HashSet(5);
        this.laserDrawable = resources.getDrawable(R.drawable.vc_0_0_1_capture_scan_middle);
        // The drawable's minimum height is how tall the scan line is drawn; its width is stretched
        // to the frame.
        this.lineHeight = this.laserDrawable.getMinimumHeight();
        StringBuilder lineHeightLog = new StringBuilder(" mLineHeight = ").append(this.lineHeight);
    }

    /**
     * The next draw takes the scanning branch again, which restarts the 100 ms redraw loop.
     */
    public final void clearResultBitmap()
    {
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * With a bitmap set, onDraw schedules no further redraws, so the overlay holds still.
     */
    public final void setResultBitmap(Bitmap bitmap)
    {
        this.resultBitmap = bitmap;
        invalidate();
    }

    /**
     * Locks the current set, which onDraw also locks while iterating; the field is volatile
     * because onDraw swaps in a fresh set.
     */
    public final void addPossibleResultPoint(ResultPoint point)
    {
        synchronized (this.possibleResultPoints)
        {
            this.possibleResultPoints.add(point);
        }
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle nothing is drawn and no redraw is scheduled.
        if (frame != null)
        {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.paint.setColor(this.resultBitmap != null ? this.frameColor : this.maskColor);
            // Four rectangles cover the areas above, left of, right of and below the frame; the +1
            // keeps the frame.right column and frame.bottom row uncovered.
            canvas.drawRect(0.0F, 0.0F, width, frame.top, this.paint);
            canvas.drawRect(0.0F, frame.top, frame.left, 1 + frame.bottom, this.paint);
            canvas.drawRect(1 + frame.right, frame.top, width, 1 + frame.bottom, this.paint);
            canvas.drawRect(0.0F, 1 + frame.bottom, width, height, this.paint);
            if (this.resultBitmap != null)
            {
                this.paint.setAlpha(opaqueAlpha);
                canvas.drawBitmap(this.resultBitmap, null, frame, this.paint);
            }
            else
            {
                this.paint.setColor(this.laserColor);
                this.paint.setAlpha(this.paintAlpha);
                // corner brackets around the framing rectangle
                canvas.drawRect(frame.left - 10, frame.top - 10, -5 + frame.left, 20 + frame.top, this.paint);
                // With the bar above this forms the top-left corner: two 5-pixel bars outside the
                // frame, reaching 20 pixels along each edge.
                canvas.drawRect(-5 + frame.left, frame.top - 10, 20 + frame.left, -5 + frame.top, this.paint);
                canvas.drawRect(-20 + frame.right, frame.top - 10, 5 + frame.right, -5 + frame.top, this.paint);
                canvas.drawRect(5 + frame.right, -10 + frame.top, 10 + frame.right, 20 + frame.top, this.paint);
                canvas.drawRect(frame.left - 10, -20 + frame.bottom, -5 + frame.left, 10 + frame.bottom, this.paint);
                canvas.drawRect(-5 + frame.left, 5 + frame.bottom, 20 + frame.left, 10 + frame.bottom, this.paint);
                canvas.drawRect(-20 + frame.right, frame.bottom + 5, 5 + frame.right, 10 + frame.bottom, this.paint);
                canvas.drawRect(5 + frame.right, -20 + frame.bottom, 10 + frame.right, 10 + frame.bottom, this.paint);
                if (this.scanLineStarted)
                {
                    // At offset 0 the line sits just above the frame; a 300-pixel frame gives
                    // offsets 0, 5, ..., 300, wrapping after 305.
                    int lineTop = -this.lineHeight + frame.top + this.scanLineOffset;
                    this.laserDrawable.setBounds(frame.left, lineTop, frame.right, lineTop + this.lineHeight);
                    this.laserDrawable.draw(canvas);
                    this.scanLineOffset = (5 + this.scanLineOffset);
                    if (this.scanLineOffset > frame.height())
                        this.scanLineOffset = 0;
                }
                else
                {
                    this.scanLineStarted = true;
                }
                Rect previewFrame = CameraManager.get().getFramingRectInPreview();
                // Maps preview coordinates onto the frame: a 600-pixel frame over a 300-pixel
                // preview rectangle gives scale 2, so point x 50 lands at frame.left + 100.
                float scaleX = (float)frame.width() / previewFrame.width();
                float scaleY = (float)frame.height() / previewFrame.height();
                Collection currentPoints = this.possibleResultPoints;
                Collection lastPoints = this.lastPossibleResultPoints;
                // New points are drawn at radius 6, then become the last points redrawn at radius
                // 3 on the next draw.
                if (currentPoints.isEmpty())
                {
                    this.lastPossibleResultPoints = null;
                }
                else
                {
                    this.possibleResultPoints = new HashSet(5);
                    this.lastPossibleResultPoints = currentPoints;
                    this.paint.setAlpha(opaqueAlpha);
                    this.paint.setColor(this.resultPointColor);
                    synchronized (currentPoints)
                    {
                        Iterator iterator = currentPoints.iterator();
                        while (iterator.hasNext())
                        {
                            ResultPoint point = (ResultPoint)iterator.next();
                            float x = frame.left + (int)(scaleX * point.getX());
                            int top = frame.top;
                            canvas.drawCircle(x, top + (int)(scaleY * point.getY()), 6.0F, this.paint);
                        }
                    }
                }
                if (lastPoints != null)
                {
                    this.paint.setAlpha(127);
                    this.paint.setColor(this.resultPointColor);
                    synchronized (lastPoints)
                    {
                        Iterator iterator = lastPoints.iterator();
                        while (iterator.hasNext())
                        {
                            ResultPoint point = (ResultPoint)iterator.next();
                            float x = frame.left + (int)(scaleX * point.getX());
                            int top = frame.top;
                            canvas.drawCircle(x, top + (int)(scaleY * point.getY()), 3.0F, this.paint);
                        }
                    }
                }
                // Redraws only the frame area after animationDelay; this call keeps the scan line
                // and points moving.
                postInvalidateDelayed(animationDelay, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }
}
