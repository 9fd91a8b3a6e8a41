/*
 * Draws one bitmap through a matrix built in two layers: fit() turns the bitmap about its centre
 * by 90 degrees per reverse, scales it to fit the view (times scaleX and scaleY) and centres it,
 * and onDraw then adds the user's zoom about the view centre and the pan. fit() needs a bitmap and
 * a non-zero view size, so it runs on setBitmap and again from onLayout, and only then sets
 * layoutDone. onTouchEvent changes zoom, panX and panY, and every new bitmap or rotation resets
 * them.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One page of the local image viewer: draws a bitmap fitted to the view, turned by 90 degrees for
 * each reverse, and lets two fingers zoom (1x to 4x) and one finger pan a zoomed image.
 * layoutDone is set once the bitmap has been fitted to a laid-out view.
 */
public class MultiTouchView extends View {
    private static final float MAX_ZOOM = 4f;

    public final AtomicBoolean layoutDone = new AtomicBoolean(false);

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Extra factors applied after the fit, as given to setBitmap; prepare leaves them as they are,
     * so they last until the next setBitmap.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Count of quarter turns: the angle uses its value modulo 4, and an odd count swaps the
     * bitmap's width and height in the fit.
     */
    private int reverseTimes;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the last two-finger event; 0 means none is known, so the next two-finger
     * move only records a distance and does not zoom.
     */
    private float lastSpacing;

    public MultiTouchView(Context context) {
        super(context);
    }

    /** Readies the view for a new image: nothing shown, not laid out. */
    public void prepare() {
        bitmap = null;
        reverseTimes = 0;
        resetZoom();
        layoutDone.set(false);
    }

    /** Shows bitmap, fitted to the view and then scaled by the two factors. */
    public void setBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        this.bitmap = bitmap;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        resetZoom();
        layoutDone.set(false);
        fit();
        invalidate();
    }

    public Bitmap getImage() {
        return bitmap;
    }

    /** Turns the shown image by another 90 degrees clockwise. */
    public void rotate() {
        setReverseTimes(reverseTimes + 1);
    }

    public void setReverseTimes(int times) {
        reverseTimes = times;
        resetZoom();
        fit();
        invalidate();
    }

    public int getReverseTimes() {
        return reverseTimes;
    }

    /**
     * A pinch that ends within 1% of 1x still counts as unzoomed, so the strip keeps taking
     * one-finger swipes for paging.
     */
    public boolean isZoomed() {
        return zoom > 1.01f;
    }

    private void resetZoom() {
        zoom = 1f;
        panX = 0;
        panY = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    private void fit() {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: a 4000x3000 bitmap turned once in a 1080x1920 view is measured as 3000x4000, so
        // fit = min(0.36, 0.48) = 0.36.
        boolean turned = reverseTimes % 2 != 0;
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        float fit = Math.min(w / bw, h / bh);
        baseMatrix.reset();
        // Moving the bitmap's centre to the origin first makes the rotate and scale act about that
        // centre; the last translate puts it at the view centre.
        baseMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        baseMatrix.postRotate(90 * (reverseTimes % 4));
        baseMatrix.postScale(fit * scaleX, fit * scaleY);
        baseMatrix.postTranslate(w / 2f, h / 2f);
        layoutDone.set(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // Zoom is about the view centre and the pan is applied after it, so panX and panY are
        // screen pixels.
        drawMatrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        drawMatrix.postTranslate(panX, panY);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the touch is declined by returning false.
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpacing = spacing(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() > 1) {
                float spacing = spacing(event);
                if (lastSpacing > 0 && spacing > 0) {
                    // The zoom is multiplied by the ratio of finger distances and kept within 1x
                    // to 4x: 1.5x with the fingers going from 200 to 300 pixels apart becomes
                    // 2.25x.
                    zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * spacing / lastSpacing));
                    // Reaching exactly 1x clears the pan, so the unzoomed image returns to the
                    // centre.
                    if (zoom == 1f) {
                        panX = 0;
                        panY = 0;
                    }
                    invalidate();
                }
                lastSpacing = spacing;
            } else if (isZoomed()) {
                panX += event.getX() - lastX;
                panY += event.getY() - lastY;
                // The pan limit is half the extra size the zoom adds, measured on the view: a
                // 1080-pixel-wide view at 2x can pan 540 pixels each way.
                float limitX = getWidth() * (zoom - 1) / 2;
                float limitY = getHeight() * (zoom - 1) / 2;
                panX = Math.max(-limitX, Math.min(limitX, panX));
                panY = Math.max(-limitY, Math.min(limitY, panY));
                invalidate();
            }
            // Updated on every move, two-finger ones included, so a pan that follows a pinch
            // starts from the latest finger position.
            lastX = event.getX();
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_POINTER_UP:
            // the finger left on the screen continues the pan
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
            // Cleared so that the next two-finger move records a fresh distance instead of
            // comparing against the old pair of fingers.
            lastSpacing = 0;
            return true;
        default:
            return true;
        }
    }

    /**
     * Distance between the first two pointers; it is only called while at least two pointers are
     * down.
     */
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
