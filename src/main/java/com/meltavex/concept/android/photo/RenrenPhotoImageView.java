/*
 * Shows one photo in an ImageView driven entirely by a matrix, fitting it to the screen and
 * letting callers pan and zoom it. Setting a drawable reads its intrinsic size.
 * getTempBaseProperties derives fitScale and maxScale from that size and the static screen
 * dimensions, and zoomTo applies the fit. Every later pan and zoom is appended to suppMatrix, and
 * getDisplayMatrix composes it after baseMatrix before each setImageMatrix call. center then
 * shifts the image so it is centred where it is smaller than the screen and has no gap at an edge
 * where it is larger, while animated zooms and pans repost Runnables on one Handler, each frame
 * deriving its step from elapsed time.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.utils.Variables;

public class RenrenPhotoImageView extends AutoAttachRecyclingImageView {

    private static final String TAG = "ImageViewTouchBase";
    /**
     * suppMatrix accumulates every pan and zoom while baseMatrix is never changed in this class,
     * so the scale read from suppMatrix is view pixels per drawable pixel.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    /**
     * Reused by every getDisplayMatrix call, so a caller holding the returned matrix sees it
     * overwritten by the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, overwritten on each getMatrixScale call.
     */
    private final float[] matrixValues = new float[9];
    private int thumbWidth = -1;
    private int thumbHeight = -1;
    private float maxScale;
    private float fitScale;
    private float baseOffset;
    /**
     * Screen bounds are static and shared by all instances; fitting, centring and the bounds test
     * use them rather than the view's own size.
     */
    private static float screenWidth = Variables.screenShortSide;
    static float screenHeight;
    /**
     * Zoom-in step; the zoom-out step of 0.8 undoes it exactly, since 1.25 × 0.8 = 1.
     */
    private static float ZOOM_IN_FACTOR = 1.25F;
    int imageWidth = 0;
    int imageHeight = 0;
    /**
     * Aspect ratios strictly between 1/3 and 3 are fitted whole by getTempBaseProperties; other
     * ratios go through the remaining branches there.
     */
    private float maxScaleRatio = 3.0f;

    /**
     * When fitting would enlarge an image by more than mediumScaleThreshold, mediumScale is used
     * instead, so a tiny image is not blown up many times over.
     */
    private float mediumScaleThreshold = 3.0f;
    private float mediumScale = 2.0f;
    static {
        screenHeight = Variables.screenLongSide;
    }

    /**
     * Changes the bounds for every instance; an image already shown is only refitted on its next
     * setImageDrawable.
     */
    public static void setWHParams(float width, float height) {
        screenWidth = width;
        screenHeight = height;
    }

    public RenrenPhotoImageView(Context context) {
        super(context);
        // ImageView applies setImageMatrix only with ScaleType.MATRIX, which all transforms here
        // rely on.
        this.setScaleType(ScaleType.MATRIX);

    }

    public RenrenPhotoImageView(Context context, int imageWidth, int imageHeight) {
        super(context);
        // These preset sizes are overwritten by the drawable's intrinsic size in setImageDrawable.
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.setScaleType(ScaleType.MATRIX);
    }

    public RenrenPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Created on the constructing thread, so that thread's Looper runs all animation frames, which
     * mutate suppMatrix.
     */
    protected Handler handler = new Handler();

    /**
     * Appends the shift after existing transforms, so dx and dy are in screen pixels regardless of
     * zoom, then redisplays.
     */
    public final void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    float lastTranslate = 0;

    /**
     * Moves the image vertically by distance over duration milliseconds, each frame applying only
     * the part not yet applied. With distance 300 and duration 300 the rate is 1 px/ms, so frames
     * at 16 ms and 40 ms shift by 16 and then 24. It shares lastTranslate with animateTranslate,
     * which also resets it on start.
     */
    private void flingY(float distance, float duration) {
        lastTranslate = 0;
        final float f = duration;
        final long startTime = System.currentTimeMillis();
        final float scrollRate = distance / f;
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                // Clamping elapsed time to the duration makes the last frame land exactly on the
                // full distance and stop the reposting.
                float currentMs = Math.min(f, now - startTime);
                postTranslate(0, scrollRate * currentMs - lastTranslate);
                lastTranslate = scrollRate * currentMs;
                if (currentMs < f) {
                    handler.post(this);
                }

            }
        });
    }
    public void translateImage(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }


    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    private void getTempBaseProperties() {
        // minZoom is 1/3, the lower aspect bound matching maxScaleRatio.
        float minZoom = 1 / maxScaleRatio;
        float bihu = (float) imageWidth / (float) imageHeight;


        float scalex = screenWidth / (float) imageWidth;
        float scaley = screenHeight / (float) imageHeight;
        fitScale = 1f;
        // With a 1080×1920 screen, a 540×960 image has scalex = scaley = 2 and gets fitScale 2. A
        // 200×300 image would need 5.4, above the threshold, so it gets mediumScale 2.
        if (bihu > minZoom && bihu < maxScaleRatio) {
            if (scalex > 1 && scaley > 1) {
                float scale = Math.min(scalex, scaley);
                if (scale > mediumScaleThreshold) {
                    fitScale = mediumScale;
                } else {
                    fitScale = scale;
                }
            } else {
                // At least one side is larger than the screen: shrink by the smaller ratio so the
                // whole image fits.
                fitScale = Math.min(scalex, scaley);
            }

        } else if (scalex < 1) {
            // Beyond the aspect bounds and wider than the screen: fit the width and let the other
            // axis scroll.
            fitScale = scalex;
        } else if (scaley > 1) {
            // Both ratios exceed 1 here, so this enlarges the whole image to fit, capped at
            // mediumScale as above.
            float scale = Math.min(scalex, scaley);
            if (scale > mediumScaleThreshold) {
                fitScale = mediumScale;
            } else {
                fitScale = scale;
            }
        } else if (scalex < mediumScaleThreshold) {
            // A 500×3000 strip on 1080×1920 has scalex 2.16 and scaley 0.64, so it fills the
            // width; if scalex is 3 or more, fitScale stays 1.
            fitScale = scalex;
        }

        // The upper zoom limit used by zoomToPoint and zoomIn is four times the fit, e.g. 8 for
        // fitScale 2.
        maxScale = fitScale * 4f;
        baseOffset = 0;
    }

    private void setMatrixScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Composes baseMatrix then suppMatrix into the shared displayMatrix; every redisplay goes
     * through here.
     */
    final Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }
    /**
     * Reads only the x scale, which equals the y scale because all scaling in this class uses
     * equal factors and no rotation.
     */
    private float getMatrixScale(Matrix m) {
        m.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScale(Matrix m, int flag) {
        m.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float computeMaxScale() {
        return imageWidth > 0 && imageHeight > 0 ? Math.max((float) imageWidth / (float) thumbWidth, (float) imageHeight / (float) thumbHeight) * 4.0f : 1.0f;
    }

    public final float getFitScale() {
        return fitScale;
    }

    /**
     * Sets the absolute suppMatrix scale to scale, clamped to [0, maxScale], keeping the point (x,
     * y) fixed on screen.
     */
    protected  final void zoomToPoint(float scale, float x, float y, boolean horizontalCenter, boolean verticalCenter) {
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < 0) {
            scale = 0;
        }
        float oldScale = getCurrentScale();
        // Scaling is relative, so the current scale is divided out: going from 2 to a target of 3
        // applies a 1.5× post-scale about (x, y).
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, x, y);
        setImageMatrix(getDisplayMatrix());
        // Recentring after the zoom removes any gap the pivot left at a screen edge.
        center(true, verticalCenter);
    }

    /**
     * Centres horizontally only, so the vertical position set by the pivot survives unless the
     * image is shorter than the screen.
     */
    public final void scaleAt(final float scale, final float x, final float y) {
        zoomToPoint(scale, x, y, true, false);
    }

    /**
     * Animates linearly from the current scale to scale over 200 ms: from 1 to 3 the rate is 0.01
     * per ms, so at 100 ms the target is 2.
     */
    public final void animateScaleAt(float scale, float x, float y, float speed) {
        float flingScale = scale;
        speed = flingScale - getCurrentScale();
        final float f = 200;
        final long startTime = System.currentTimeMillis();
        final float startScale = getCurrentScale();
        final float rate = speed / f;
        final float pX = x;
        final float pY = y;
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(f, now - startTime);
                // Each frame sets an absolute target, so late or dropped frames do not accumulate
                // error.
                float target = startScale + (rate * currentMs);
                scaleAt(target, pX, pY);
                if (currentMs < f) {
                    handler.post(this);
                }
            }

        });
    }

    /**
     * Same 200 ms linear zoom as animateScaleAt, with the pivot arguments after speed.
     */
    public final void animateScale(float scale, float speed, float x, float y) {
        float flingScale = scale;
        speed = flingScale - getCurrentScale();
        final float f = 200;
        final long startTime = System.currentTimeMillis();
        final float startScale = getCurrentScale();
        final float rate = speed / f;
        final float pX = x;
        final float pY = y;
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(f, now - startTime);
                float target = startScale + (rate * currentMs);
                zoomToPoint(target, pX, pY, true, false);
                if (currentMs < f) {
                    handler.post(this);
                }
            }

        });
    }

    /**
     * Pans vertically by upDistance over 1000 ms through translateCentered, which keeps the image
     * horizontally aligned. The listener must not be null; clearing its translating flag stops the
     * animation early, and the flag is cleared when it ends.
     */
    public final void animateTranslate(float flingY, float upDistance, float speed,
            final TranslateStateListener listener) {
        lastTranslate = 0;

        final float duration = 1000;
        final long startTime = System.currentTimeMillis();
        final float translateRate = upDistance / duration;
        final float translateX = 0;
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(duration, now - startTime);
                // Only the increment since the previous frame is applied, because
                // translateCentered adds to suppMatrix.
                float temp_dy = translateRate * currentMs - lastTranslate;
                String LOG_TAG = "temp_dy =" + temp_dy;
                translateCentered(translateX, temp_dy);
                lastTranslate = translateRate * currentMs;
                // Also stops as soon as isImageInBounds reports true.
                if (currentMs < duration && listener.isTranslating() && !isImageInBounds()) {
                    handler.post(this);
                } else {
                    // time is up, the listener stopped or the image reached a bound: end the animation
                    listener.setTranslating(false);
                }

            }
        });
    }

    /**
     * Multiplies the zoom by 1.25 about the view centre, but only while the scale is positive and
     * below maxScale and the image size is known.
     */
    private void zoomInAtCenter() {
        if (!(getCurrentScale() >= maxScale || getCurrentScale() <= 0.0F || imageWidth <= 0 || imageHeight <= 0)) {
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;
            suppMatrix.postScale(ZOOM_IN_FACTOR, ZOOM_IN_FACTOR, centerX, centerY);
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Zooms out by 0.8 about the view centre, never going below scale 1.
     */
    private void zoomOutAtCenter() {
        if (!(imageWidth <= 0 || imageHeight <= 0)) {
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;
            // The step is tried on a copy first, so suppMatrix is only changed once the result is
            // known.
            Matrix tempMatrix = new Matrix(suppMatrix);
            tempMatrix.postScale(0.8F, 0.8F, centerX, centerY);
            if (getMatrixScale(tempMatrix) < 1.0F) {
                // setScale replaces the whole matrix, dropping any pan; center then realigns the
                // image.
                suppMatrix.setScale(1.0F, 1.0F, centerX, centerY);
            } else {
                suppMatrix.postScale(0.8F, 0.8F, centerX, centerY);
            }
            setImageMatrix(getDisplayMatrix());
            center(true, true);
        }
    }

    /**
     * Reports whether the mapped image's top is at or below the screen top or its bottom is at or
     * above screenHeight; true when the image size is unknown.
     */
    private boolean isImageInBounds() {
        boolean isImageInBounds = true;
        Matrix m = getDisplayMatrix();
        if (imageWidth > 0 && imageHeight > 0) {
            RectF rect = new RectF(0, 0, imageWidth, imageHeight);
            m.mapRect(rect);
            isImageInBounds = (rect.top >= 0 || rect.bottom <= screenHeight);
        }
        return isImageInBounds;
    }

    /**
     * Vertical alignment always runs and the flag only changes how a taller image is treated;
     * horizontal alignment runs only when requested.
     */
    public final void center(boolean horizontal, boolean vertical) {
        if (imageWidth > 0 && imageHeight > 0) {
            float deltaX = 0, deltaY = 0;
            Matrix m = getDisplayMatrix();
            RectF rect = new RectF(0, 0, imageWidth, imageHeight);
            m.mapRect(rect);
            float height = rect.height();
            float width = rect.width();
            // With vertical set, an image taller than the screen always has its top moved to 0.
            if (vertical) {
                // Align vertical
                if (height <= screenHeight) {
                    deltaY = (screenHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.top < 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < screenHeight) {
                    deltaY = screenHeight - rect.bottom;
                }
            } else {
                // Without vertical, a taller image keeps its vertical pan and is only moved when
                // it leaves a gap at the top or bottom.
                if (height <= screenHeight) {
                    deltaY = (screenHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < screenHeight) {
                    deltaY = screenHeight - rect.bottom;
                }
            }

            if (horizontal) {
                // Align horizontal
                if (width <= screenWidth) {
                    // Centring: with screenWidth 1080, a 540 px wide image at left 100 moves by
                    // 270 − 100 = 170.
                    deltaX = (screenWidth - width) / 2 - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                } else if (rect.right < screenWidth) {
                    deltaX = screenWidth - rect.right;
                }
            }
            // Both axes are corrected in one translation.
            postTranslate(deltaX, deltaY);
            setImageMatrix(getDisplayMatrix());
        }
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    /**
     * Adds the pan, then clamps horizontally and closes any vertical gap. The result is displayed
     * only through center, which does nothing while the image size is unknown.
     */
    public final void translateCentered(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        center(true, false);
    }

    /**
     * Scale of suppMatrix alone, the value compared with fitScale and maxScale.
     */
    public final float getCurrentScale() {
        return getMatrixScale(suppMatrix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Tracking the first Back press lets onKeyUp see isTracking and consume the release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Back while zoomed past the fit zooms back to fitScale about the view centre and is
        // consumed; otherwise the key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()
                && getCurrentScale() > fitScale) {
            zoomTo(fitScale, this.getWidth() / 2f, this.getHeight() / 2f);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    private void zoomToCenter(float scale) {
        zoomTo(scale, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    /**
     * Same 1.25× step and limits as zoomInAtCenter.
     */
    private void zoomIn(float scale) {
        if (!(getCurrentScale() >= maxScale || getCurrentScale() <= 0.0F || imageWidth <= 0 || imageHeight <= 0)) {
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;
            suppMatrix.postScale(ZOOM_IN_FACTOR, ZOOM_IN_FACTOR, centerX, centerY);
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Same 0.8× step and floor of 1 as zoomOutAtCenter.
     */
    private void zoomOut(float scale) {
        if (!(imageWidth <= 0 || imageHeight <= 0)) {
            float centerX = getWidth() / 2.0F;
            float centerY = getHeight() / 2.0F;
            Matrix tempMatrix = new Matrix(suppMatrix);
            tempMatrix.postScale(0.8F, 0.8F, centerX, centerY);
            if (getMatrixScale(tempMatrix) < 1.0F) {
                suppMatrix.setScale(1.0F, 1.0F, centerX, centerY);
            } else {
                suppMatrix.postScale(0.8F, 0.8F, centerX, centerY);
            }
            setImageMatrix(getDisplayMatrix());
            center(true, true);
        }
    }

    /**
     * Centres both axes after zooming, unlike scaleAt.
     */
    private void zoomTo(float scale, float centerX, float centerY) {
        zoomToPoint(scale, centerX, centerY, true, true);
    }

    /**
     * Each new drawable is refitted: its intrinsic size replaces the stored one and the view zooms
     * to the new fitScale.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // suppMatrix is still null while the parent constructor runs.
        if (drawable != null && suppMatrix != null) {
            imageWidth = 0;
            imageHeight = 0;

            if (drawable != null) {
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
            }

            // Drawables without an intrinsic size report -1, which would break the ratios, so no
            // fit is applied.
            if (imageWidth <= 0 || imageHeight <= 0) {
                return;
            }

            getTempBaseProperties();
            // Zooms about the screen centre, and zoomTo's centring on both axes then realigns the
            // image.
            zoomTo(fitScale, screenWidth / 2, screenHeight / 2);
        }

    }

    @Override
    public void setImageResource(int resId) {
        // Loads the resource and goes through setImageDrawable so the fit is applied.
        setImageDrawable(getResources().getDrawable(resId));
    }

}
