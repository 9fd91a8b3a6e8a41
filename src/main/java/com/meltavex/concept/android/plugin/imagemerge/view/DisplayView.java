/*
 * Custom view that draws one bitmap through displayMatrix. That matrix is baseMatrix, which
 * fitBitmapToMatrix recomputes on layout and rotation to fill and center the bitmap, followed by
 * userMatrix, which holds accumulated zoom and pan. Code that changes userMatrix must then call
 * updateDisplayMatrix and invalidate before the change shows; centerImage, panBy and scrollToEdge
 * do both. Zoom animations are Runnables posted to handler that re-apply the interpolated state on
 * each frame, and when selected is true onDraw adds a border.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.concept.android.plugin.imagemerge.R;
import com.meltavex.concept.android.plugin.imagemerge.utils.CommonUtil;

public class DisplayView extends View {
	
    /**
     * Result of computeMaxScale, refreshed on each layout and rotation and returned by getScale;
     * the zoom code here does not read it.
     */
    private float scale;
    private boolean fitted;
    private static final String tag =  DisplayView.class.getName();
    Handler handler = new Handler();
    public boolean selected = false;
    
    private static int mode;
    private static int modeDefault = 1;
    private static int modeAlt = 2;
    private Context context;
    
    public DisplayView(Context context) {
		super(context);
		this.context = context;
	}
    
    public DisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
	
    public DisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    /**
     * Convenience method to get the x scale of a matrix.
     */
    private float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }
    
    /**
     * Animates towards targetScale,
     * zooming about the point (targetX, targetY).
     */
    private void animateScaleTo(float targetScale, float targetX, float targetY, float duration) {
        
    	// Per-millisecond change in user scale for a linear animation; e.g. from 1 to 2 over 200
    	// ms the step is 0.005.
    	float stepScale = (targetScale - getUserScale()) / duration;
        float startScale = getUserScale();
        long start = System.currentTimeMillis();
        handler.post(new DisplayView$1(this, duration, start, startScale, stepScale, targetX, targetY));
    }

    /**
     * Zoom to a scale about the center of the view.
     */
    private void zoomAtCenter(float scale, DisplayView$Options options) {
        zoomAt(scale, getWidth() / 2F, getHeight() / 2F, null);
    }
    
    /**
     * Animates the user matrix from animateFrom to animateTo.
     */
    private void animateMatrix(Matrix animateFrom, Matrix animateTo, float duration) {
        // Nine slots so the array can be indexed by the Matrix value constants; only the X and Y
        // translation and X scale slots are filled, and the rest stay zero.
        float animateStep[] = new float[9];

        // Calculate the change in x, y, and scale per millisecond
        animateStep[Matrix.MTRANS_X] = (getMatrixValue(animateTo, Matrix.MTRANS_X) - getMatrixValue(animateFrom, Matrix.MTRANS_X)) / duration;
        animateStep[Matrix.MTRANS_Y] = (getMatrixValue(animateTo, Matrix.MTRANS_Y) - getMatrixValue(animateFrom, Matrix.MTRANS_Y)) / duration;
        animateStep[Matrix.MSCALE_X] = (getMatrixValue(animateTo, Matrix.MSCALE_X) - getMatrixValue(animateFrom, Matrix.MSCALE_X)) / duration;

        long start = System.currentTimeMillis();
        handler.post(new DisplayView$2(this, duration, start, animateFrom, animateStep));
    }
    
    /**
     * Zoom/pan baseMatrix to fit the image, with
     * appropriate rotation for the view.
     */
    private void fitBitmapToMatrix(Matrix baseMatrix) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float rotatedHeight = rotateBitmap.getRotatedHeight();
        float rotatedWidth = rotateBitmap.getRotatedWidth();

        // The rotate bitmap's own matrix is applied first, so the scale and centering below act on
        // its rotated bounds.
        baseMatrix.reset();
        fitted = false;

        // Rotate as appropriate
        baseMatrix.postConcat(rotateBitmap.getBitmapMatrix());

        // Scale to fill the view unless the image is small
        float scale = 1F;
        
        // The view width is divided by the rotated height and the view height by the rotated
        // width, and the translation below uses the same pairing. Images with both rotated sides
        // at most 250 keep scale 1 and are only centered.
        float scaleWidth = (float) viewWidth / rotatedHeight;
        float scaleHeight = (float) viewHeight / rotatedWidth;
        
        if (rotatedHeight <= 250F && rotatedWidth <= 250F) {
        	scale = 1F;
        } else {
        	// The larger factor makes the image cover the view and crops the excess; e.g. a
        	// 1080×1920 view with rotatedHeight 2000 and rotatedWidth 1500 gives 0.54 and 1.28, so
        	// scale 1.28 and offsets (1080 − 2560) / 2 = −740 and (1920 − 1920) / 2 = 0.
        	scale = Math.max(scaleWidth, scaleHeight);
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(
                (viewWidth - (rotatedHeight * scale)) / 2F,  
                (viewHeight - (rotatedWidth * scale)) / 2F);
    }
    
    /**
     * Changes only userMatrix; callers must follow with updateDisplayMatrix and invalidate before
     * the move is drawn.
     */
    private void translateBy(float x, float y) {
        userMatrix.postTranslate(x, y);
    }
    
    private void setUserMatrix(Matrix m)
    {
        userMatrix.set(m);
        updateDisplayMatrix();
        invalidate();
    }

    private static void placeholder(){}
    
    private RotateBitmap rotateBitmap = new RotateBitmap(null);
    private Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan on top of the fitted base; DisplayView$2 rewrites it directly during matrix
     * animations.
     */
    protected Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();

    private int bitmapWidth = -1;
    private int bitmapHeight = -1;
    private int pendingWidth, pendingHeight;
    private int pendingOffset;

    /**
     * Scratch buffer shared by every getMatrixValue call; each call overwrites it, so a returned
     * value must be used before the next call.
     */
    private final float[] matrixValues = new float[9];

    public final float getScale() {
        return scale;
    }
    
    protected final float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }
    
    /**
     * Animates to the given scale about the view center over a fixed 120 ms; durationMs is not
     * read. E.g. from user scale 1 to 2 the step is 1/120 per millisecond.
     */
    public final void zoomTo(float scale, float durationMs) {
        float cx = (float) getWidth() / 2F;
        float cy = (float) getHeight() / 2F;
        float stepScale = (scale - getUserScale()) / 120f;
        
        float startScale = getUserScale();
        long start = System.currentTimeMillis();
        handler.post(new DisplayView$1(this, 120f, start, startScale, stepScale, cx, cy));
    }

    public final void zoomAt(float scale, float centerX, float centerY, DisplayView$Options options) {
        float oldScale = getUserScale();
        // Scales relative to the current user scale, so post-scaling by the ratio lands on the
        // requested absolute value; e.g. user scale 2 and target 3 post-scale by 1.5. A reset
        // userMatrix has scale 1.
        float deltaScale = scale / oldScale;
        userMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        centerImage(true, true, options);
    }
    
    public final void rotate(int degrees) {
        float oldScale = getUserScale();
        // Adding 360 keeps the modulo non-negative for turns down to −360; e.g. rotation 90 turned
        // by −180 gives (90 + 360 − 180) % 360 = 270.
        final int newRotation = (rotateBitmap.getRotation() + 360 + degrees) % 360;
        rotateBitmap.setRotation(newRotation);
        fitBitmapToMatrix(baseMatrix);
        // After the base is refitted for the new rotation, the user matrix is cleared and the old
        // user scale is re-applied about the center below, so the zoom level survives the turn
        // while any pan is lost.
        this.userMatrix.reset();
        
        updateDisplayMatrix();
        
        scale = computeMaxScale();
		invalidate();
        zoomAt(oldScale, (float) getWidth() / 2F, (float) getHeight() / 2F, null);
    }
    
    public final void scrollToEdge(boolean left)
    {
        if (rotateBitmap.getBitmap() != null) {
        	Matrix currentMatrix = getDisplayMatrix();
            RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
            // Bitmap bounds mapped to view coordinates; e.g. rect.left −300 with left true moves
            // the image 300 pixels right so its left edge meets the view's.
            currentMatrix.mapRect(rect);
            if (left) {
                translateBy(-rect.left, 0);
            } else {
                translateBy((float) getWidth() - rect.right, 0);
            }
            updateDisplayMatrix();
            invalidate();
        }
    }
    
    /**
     * Center as much of the image as possible without zooming.
     * Both axes are always handled; the flags are not consulted.
     */
    public final void centerImage(boolean vertical, boolean horizontal, DisplayView$Options opts) {
        if (rotateBitmap.getBitmap() == null) {
            // No bitmap, only refresh the display
            updateDisplayMatrix();
            invalidate();
            return;
        }
        
        
        float deltaX = 0, deltaY = 0;
        // Get the current bounds
        Matrix currentMatrix = getDisplayMatrix();
        RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
        currentMatrix.mapRect(rect);
        // Size of the mapped image
        float height = rect.height();
        float width = rect.width();
        
        // Vertical
        int viewHeight = getHeight();
        // E.g. view height 1000, image height 600 and top 100 give deltaY = (1000 − 600) / 2 − 100
        // = 100, putting the top at 200. Images at least as tall as the view are only shifted to
        // close a gap at the top or bottom.
        if (height < viewHeight) {
            // Center vertically
            deltaY = (viewHeight - height) / 2F - rect.top;
        } else if (rect.top > 0) {
            // Top is past top of screen, align with top
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            // Bottom is above the bottom of the view, align with bottom
            deltaY = (float) getHeight() - rect.bottom;
        }
        
        // Horizontal
        int viewWidth = getWidth();
        if (width < viewWidth) {
            // Center horizontally
            deltaX = (viewWidth - width) / 2F - rect.left;
        } else if (rect.left > 0) {
            // Image is past the start, align with start
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            // Too far over to this side, align with end
            deltaX = viewWidth - rect.right;
        }

        translateBy(deltaX, deltaY);
        updateDisplayMatrix();
        invalidate();
    }
    
    public final float getUserScale() {
        return getMatrixValue(userMatrix, Matrix.MSCALE_X);
    }
    
    public final void panBy(float dx, float dy) {
        translateBy(dx, dy);
        updateDisplayMatrix();
        invalidate();
    }

    protected final void updateDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies userMatrix after the base, in view pixels, so a pan of dx moves the
        // image dx pixels whatever the fitted scale.
        displayMatrix.postConcat(userMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears no flags and forces anti-aliasing and bitmap filtering for every draw on this
        // canvas, smoothing the scaled bitmap.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        if (rotateBitmap.getBitmap() != null) {
            int saveCount = canvas.getSaveCount();
            // The save and restore confine the display matrix to the bitmap, so the selection
            // border below is drawn in untransformed view coordinates.
            canvas.save();
            if (displayMatrix != null) {
                canvas.concat(displayMatrix);
            }
            
            canvas.drawBitmap(rotateBitmap.getBitmap(), 0F, 0F, null);
            canvas.restoreToCount(saveCount);
            // The border is drawn only when a bitmap is set: a 10-pixel white stroke, then a
            // 6-pixel stroke in the selection colour over it, both centered on the view's edges,
            // leaving a white band on the inner side of the coloured one.
            if (selected) {
            	CommonUtil.logDebug(tag, "onDraw selected");
				Paint p = new Paint();
				p.setColor(Color.WHITE);
				p.setStrokeWidth(10f);
				p.setStyle(Paint.Style.STROKE);
				canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), p);
				
				p.setColor(context.getResources().getColor(R.color.image_merge_onselected));
				p.setStrokeWidth(6f);
				p.setStyle(Paint.Style.STROKE);
				canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), p);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (rotateBitmap.getBitmap() != null) {
        	// Every layout pass refits baseMatrix to the current view size while keeping
        	// userMatrix, so zoom and pan carry over relative to the new fit.
        	fitBitmapToMatrix(baseMatrix);
            updateDisplayMatrix();
        }
        
        scale = computeMaxScale();
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, 0);
    }

    public void setBitmap(Bitmap bitmap, int rotation) {
        setBitmap(bitmap,
                bitmap == null ? 0 : bitmap.getWidth(),
                bitmap == null ? 0 : bitmap.getHeight(),
                rotation);
    }

    public void setBitmap(Bitmap bitmap, int width, int height, int rotation) {
        // Both matrices are cleared, but baseMatrix is not refitted here; fitting happens in
        // onLayout or rotate.
        baseMatrix.reset();
        userMatrix.reset();
        bitmapWidth = width;
        bitmapHeight = height;
        rotateBitmap.setBitmap(bitmap);
        rotateBitmap.setRotation(rotation);
        if (rotateBitmap.isSwapped()) {
            // swap width/height for orientation
            int swap = bitmapWidth;
            bitmapWidth = bitmapHeight;
            bitmapHeight = swap;
        }
    }
    
    private Matrix getDisplayMatrix() {
    	// Refreshed before returning so callers see the latest userMatrix; the live field is
    	// returned, so changing it alters what onDraw uses.
    	updateDisplayMatrix();
        return displayMatrix;
    }

    private void recycleBitmap() {
        rotateBitmap.recycle();
    }
    
    private float computeMaxScale() {
        float maxScale = 1F;
        if (rotateBitmap.getBitmap() != null) {
        	float scale = (float) bitmapWidth / getWidth();
        	
			float scaleHeight = (float) bitmapHeight / getHeight();
			// The result is at least 1 and at least the inverse of the width ratio; e.g. a
			// 4000×3000 bitmap in a 1000×1000 view gives max(4, 3, 1, 0.25) = 4, while 500×500
			// gives max(0.5, 1, 2) = 2.
			maxScale = Math.max(Math.max(Math.max(scale, scaleHeight) * 1.0f, 1.0f), 1.0f / scale);
        }
        return maxScale;
    }
    
    /**
     * Pixels of the mapped image lying beyond one view edge, or 0 when it is inside; top and
     * bottom truncate to int, while left and right stay float.
     */
    private int getOverflowTop() {
        int overflow = 0;
        if (rotateBitmap.getBitmap() != null) {
        	Matrix currentMatrix = getDisplayMatrix();
        	RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
            currentMatrix.mapRect(rect);
            overflow = Math.max((int) -rect.top, 0);
        }
        return overflow;
    }
    
    private int getOverflowBottom() {
        int overflow = 0;
        if (rotateBitmap.getBitmap() != null) {
        	Matrix currentMatrix = getDisplayMatrix();
        	RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
            currentMatrix.mapRect(rect);
            overflow = Math.max((int) rect.bottom - getHeight(), 0);
        }
        return overflow;
    }
    
    private float getOverflowLeft() {
        float overflow = 0F;
        if (rotateBitmap.getBitmap() != null) {
        	Matrix currentMatrix = getDisplayMatrix();
        	RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
            currentMatrix.mapRect(rect);
            overflow = Math.max(-rect.left, 0F);
        }
        return overflow;
    }
    
    private float getOverflowRight() {
    	float overflow = 0F;
        if (rotateBitmap.getBitmap() != null) {
        	Matrix currentMatrix = getDisplayMatrix();
        	RectF rect = new RectF(0, 0, rotateBitmap.getBitmap().getWidth(), rotateBitmap.getBitmap().getHeight());
            currentMatrix.mapRect(rect);
            float viewWidth = getWidth();
            overflow = Math.max(rect.right - viewWidth, 0F);
        }
        return overflow;
    }
    
    private static Matrix createEmptyMatrix() {
        return null;
    }

}
