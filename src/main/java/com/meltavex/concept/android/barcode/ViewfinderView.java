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

/**
 * Overlay on the camera preview. It masks everything outside the framing rectangle. While scanning
 * it draws corner brackets, a moving scan line and candidate points; once a result bitmap is set
 * it shows that bitmap instead.
 */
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
    private int scanLineOffset = 0;
    private boolean scanLineStarted = false;
    private final Paint paint;
    private int paintAlpha;
    /**
     * Points collected since the last draw. onDraw swaps in a fresh set, and the old one is drawn
     * for one more frame as lastPossibleResultPoints.
     */
    private volatile Collection possibleResultPoints;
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

    public ViewfinderView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.paint = new Paint();
        Resources localResources = getResources();
        this.maskColor = localResources.getColor(R.color.barcode_mask);
        this.frameColor = localResources.getColor(R.color.barcode_frame);
        localResources.getColor(R.color.barcode_corner);
        localResources.getColor(R.color.barcode_label_text);
        this.resultPointColor = localResources.getColor(R.color.barcode_result_point);
        this.laserColor = localResources.getColor(R.color.barcode_laser);
        this.paintAlpha = 128;
        this.possibleResultPoints = new HashSet(5);
        this.laserDrawable = localResources.getDrawable(R.drawable.vc_0_0_1_capture_scan_middle);
        // The scan line's height comes from the drawable's minimum height.
        this.lineHeight = this.laserDrawable.getMinimumHeight();
        StringBuilder localStringBuilder = new StringBuilder(" mLineHeight = ").append(this.lineHeight);
    }

    public final void clearResultBitmap()
    {
        this.resultBitmap = null;
        invalidate();
    }

    public final void setResultBitmap(Bitmap paramBitmap)
    {
        this.resultBitmap = paramBitmap;
        invalidate();
    }

    public final void addPossibleResultPoint(ResultPoint paramResultPoint)
    {
        // This locks the set instance it read, not the field. onDraw iterates that same instance
        // under the same lock after swapping, so an add can never overlap the iteration.
        synchronized (this.possibleResultPoints)
        {
            this.possibleResultPoints.add(paramResultPoint);
        }
    }

    @Override
    public final void onDraw(Canvas paramCanvas)
    {
        // Nothing is drawn until the camera manager supplies a framing rectangle.
        Rect localRect = CameraManager.get().getFramingRect();
        if (localRect != null)
        {
            int i = paramCanvas.getWidth();
            int j = paramCanvas.getHeight();
            // While a result bitmap is shown, the surround uses frameColor instead of maskColor.
            this.paint.setColor(this.resultBitmap != null ? this.frameColor : this.maskColor);
            paramCanvas.drawRect(0.0F, 0.0F, i, localRect.top, this.paint);
            // The side and bottom bands start one pixel past right and bottom, which leaves that
            // column and row unmasked.
            paramCanvas.drawRect(0.0F, localRect.top, localRect.left, 1 + localRect.bottom, this.paint);
            paramCanvas.drawRect(1 + localRect.right, localRect.top, i, 1 + localRect.bottom, this.paint);
            paramCanvas.drawRect(0.0F, 1 + localRect.bottom, i, j, this.paint);
            if (this.resultBitmap != null)
            {
                this.paint.setAlpha(255);
                // A null source rectangle means the whole bitmap is scaled into the framing
                // rectangle.
                paramCanvas.drawBitmap(this.resultBitmap, null, localRect, this.paint);
            }
            else
            {
                this.paint.setColor(this.laserColor);
                this.paint.setAlpha(this.paintAlpha);
                // corner brackets around the framing rectangle
                paramCanvas.drawRect(localRect.left - 10, localRect.top - 10, -5 + localRect.left, 20 + localRect.top, this.paint);
                paramCanvas.drawRect(-5 + localRect.left, localRect.top - 10, 20 + localRect.left, -5 + localRect.top, this.paint);
                paramCanvas.drawRect(-20 + localRect.right, localRect.top - 10, 5 + localRect.right, -5 + localRect.top, this.paint);
                paramCanvas.drawRect(5 + localRect.right, -10 + localRect.top, 10 + localRect.right, 20 + localRect.top, this.paint);
                paramCanvas.drawRect(localRect.left - 10, -20 + localRect.bottom, -5 + localRect.left, 10 + localRect.bottom, this.paint);
                paramCanvas.drawRect(-5 + localRect.left, 5 + localRect.bottom, 20 + localRect.left, 10 + localRect.bottom, this.paint);
                paramCanvas.drawRect(-20 + localRect.right, localRect.bottom + 5, 5 + localRect.right, 10 + localRect.bottom, this.paint);
                paramCanvas.drawRect(5 + localRect.right, -20 + localRect.bottom, 10 + localRect.right, 10 + localRect.bottom, this.paint);
                // The first frame only sets the flag, so the line first appears on the second
                // draw.
                if (this.scanLineStarted)
                {
                    // The line's bottom edge sits at top plus the offset, so at offset 0 the line
                    // lies fully above the rectangle. The offset advances 5 px per frame and wraps
                    // to 0 once it passes the height. For example, a 250 px tall rectangle takes
                    // 50 frames, about 5 s at 100 ms per frame.
                    int n = -this.lineHeight + localRect.top + this.scanLineOffset;
                    this.laserDrawable.setBounds(localRect.left, n, localRect.right, n + this.lineHeight);
                    this.laserDrawable.draw(paramCanvas);
                    this.scanLineOffset = (5 + this.scanLineOffset);
                    if (this.scanLineOffset > localRect.height())
                        this.scanLineOffset = 0;
                }
                else
                {
                    this.scanLineStarted = true;
                }
                Rect localRect1 = CameraManager.get().getFramingRectInPreview();
                // Scales preview coordinates to view coordinates. For example, a 600 px wide
                // framing rectangle over a 300 px preview rectangle gives 2, so a point at x 40 is
                // drawn at left plus 80.
                float f1 = (float)localRect.width() / localRect1.width();
                float f2 = (float)localRect.height() / localRect1.height();
                Collection localCollection1 = this.possibleResultPoints;
                Collection localCollection2 = this.lastPossibleResultPoints;
                // With no new points, the previous ones are dropped, so each point lingers for
                // exactly one extra frame.
                if (localCollection1.isEmpty())
                {
                    this.lastPossibleResultPoints = null;
                }
                else
                {
                    // The set is swapped before iterating, so points added during drawing land in
                    // the new set.
                    this.possibleResultPoints = new HashSet(5);
                    this.lastPossibleResultPoints = localCollection1;
                    // Current points are drawn at full alpha with radius 6; the previous frame's
                    // points at alpha 127 with radius 3.
                    this.paint.setAlpha(255);
                    this.paint.setColor(this.resultPointColor);
                    synchronized (localCollection1)
                    {
                        Iterator localIterator1 = localCollection1.iterator();
                        while (localIterator1.hasNext())
                        {
                            ResultPoint localResultPoint1 = (ResultPoint)localIterator1.next();
                            float f3 = localRect.left + (int)(f1 * localResultPoint1.getX());
                            int i1 = localRect.top;
                            paramCanvas.drawCircle(f3, i1 + (int)(f2 * localResultPoint1.getY()), 6.0F, this.paint);
                        }
                    }
                }
                if (localCollection2 != null)
                {
                    this.paint.setAlpha(127);
                    this.paint.setColor(this.resultPointColor);
                    synchronized (localCollection2)
                    {
                        Iterator localIterator2 = localCollection2.iterator();
                        while (localIterator2.hasNext())
                        {
                            ResultPoint localResultPoint2 = (ResultPoint)localIterator2.next();
                            float f4 = localRect.left + (int)(f1 * localResultPoint2.getX());
                            int i2 = localRect.top;
                            paramCanvas.drawCircle(f4, i2 + (int)(f2 * localResultPoint2.getY()), 3.0F, this.paint);
                        }
                    }
                }
                // Only the framing rectangle is redrawn, every 100 ms. The result-bitmap branch
                // posts nothing, so the animation stops once a bitmap is set.
                postInvalidateDelayed(100L, localRect.left, localRect.top, localRect.right, localRect.bottom);
            }
        }
    }
}
