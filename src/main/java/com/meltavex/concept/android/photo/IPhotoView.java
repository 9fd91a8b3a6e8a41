package com.meltavex.concept.android.photo;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView.ScaleType;

/**
 * The zoomable image view's interface: what RenrenPhotoBaseView hands on to its
 * {@link PhotoViewAttacher}.
 */
public interface IPhotoView {

	/** Zooms to scale, keeping the point (focalX, focalY) of the view in place. */
	void scaleAt(float scale, float focalX, float focalY);

	boolean isZoomable();

	void setZoomable(boolean zoomable);

	/** The drawable's bounds after the current matrix, in view coordinates; null without one. */
	RectF getDisplayRect();

	float getMinimumScale();

	float getMediumScale();

	float getMaximumScale();

	float getCurrentScale();

	ScaleType getScaleType();

	void setScaleType(ScaleType scaleType);

	/** Lets the parent (a ViewPager) take the drag once the image's edge is reached. */
	void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

	void setMinScale(float minScale);

	void setMidScale(float midScale);

	void setMaxScale(float maxScale);

	void setOnLongClickListener(View.OnLongClickListener listener);

	void setOnDoubleTapListener(PhotoViewAttacher.OnDoubleTapListener listener);

	void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

	void setOnPhotoFlingListener(PhotoViewAttacher.OnPhotoFlingListener listener);

	void setOnPhotoScaleListener(PhotoViewAttacher.OnPhotoScaleListener listener);

	void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

	void setOnPhotoTouchMoveListener(PhotoViewAttacher.OnPhotoTouchMoveListener listener);

	void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);
}
