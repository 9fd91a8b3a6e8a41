/*
 * An image view that keeps its own scale type at MATRIX and hands zooming, scale limits, scale
 * type, display rect and gesture listeners to a PhotoViewAttacher built on itself. The
 * setImageDrawable, setImageResource and setImageURI overrides call attacher.update() after each
 * image change, so the attacher can recompute for the new image. setScaleType stores the requested
 * type while no attacher exists yet, and the constructor applies that stored type, or
 * CENTER_INSIDE, once the attacher is built.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.utils.Methods;

/**
 * Image view that delegates zooming, scaling and gestures to a {@link PhotoViewAttacher}.
 */

public class RenrenPhotoBaseView extends AutoAttachRecyclingImageView implements IPhotoView {

    /**
     * Created once in the constructor, but still null while the superclass constructor runs, which
     * is why setScaleType and the setImage methods check it.
     */
    private final PhotoViewAttacher attacher;

    /**
     * No initializer on purpose in effect: Java runs field initializers after super returns, so an
     * initializer would wipe a scale type stored during the superclass constructor.
     */
    private ScaleType pendingScaleType;

    public RenrenPhotoBaseView(Context context) {
        this(context, null);
    }

    public RenrenPhotoBaseView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RenrenPhotoBaseView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Calls ImageView's own setScaleType, bypassing the override below, so the view always
        // draws through a matrix while the requested type goes to the attacher.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);

        // Apply a scale type requested before the attacher existed
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        } else {
            // CENTER_INSIDE is the default when nothing was requested during construction.
            setScaleType(ScaleType.CENTER_INSIDE);
        }

        // 使用软件层绘制
        if (Methods.isSdkVersionAtLeast(11)) {
            // setLayerType exists only from API level 11, hence the version check before it.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 将触摸事件交给 attacher 处理。
     */
    private boolean handleTouch(MotionEvent ev) {
        return this.attacher.onTouch(this, ev);
    }


    public float toScaleFactor(float scale) {
        return attacher.toScaleFactor(scale);
    }

    @Override
    public void scaleAt(float scale, float focalX, float focalY) {
        attacher.scaleAt(scale, focalX, focalY);
    }

    @Override
    public boolean isZoomable() {
        return attacher.isZoomable();
    }

    public float toAngle(float angle) {
        return attacher.toAngle(angle);
    }

    @Override
    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    @Override
    public float getMinimumScale() {
        return attacher.getMinimumScale();
    }

    @Override
    public float getMediumScale() {
        return attacher.getMediumScale();
    }

    @Override
    public float getMaximumScale() {
        return attacher.getMaximumScale();
    }

    @Override
    public float getCurrentScale() {
        return attacher.getCurrentScale();
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.getScaleType();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
        attacher.setAllowParentInterceptOnEdge(allowParentIntercept);
    }

    /**
     * Can run from the superclass constructor with attacher still null; update is then skipped and
     * the constructor's own setup covers it.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    @Override
    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    @Override
    public void setMinScale(float minScale) {
        attacher.setMinScale(minScale);
    }

    @Override
    public void setOnDoubleTapListener(PhotoViewAttacher.OnDoubleTapListener listener) {
        attacher.setOnDoubleTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The listener is handed to the attacher instead of being registered on the View through
        // super.
        attacher.setOnLongClickListener(listener);
    }

    @Override
    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        attacher.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnPhotoFlingListener(PhotoViewAttacher.OnPhotoFlingListener listener) {
        attacher.setOnPhotoFlingListener(listener);
    }

    @Override
    public void setOnPhotoScaleListener(PhotoViewAttacher.OnPhotoScaleListener listener) {
        attacher.setOnPhotoScaleListener(listener);
    }

    @Override
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnPhotoTouchMoveListener(PhotoViewAttacher.OnPhotoTouchMoveListener listener) {
        attacher.setOnPhotoTouchMoveListener(listener);
    }

    @Override
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    /**
     * Before the attacher exists the type is only remembered in pendingScaleType; after that it
     * goes straight to the attacher.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setZoomable(boolean zoomable) {
        // Zoom switching belongs to the attacher; this view keeps no zoomable flag of its own.
        attacher.setZoomable(zoomable);
    }
}
