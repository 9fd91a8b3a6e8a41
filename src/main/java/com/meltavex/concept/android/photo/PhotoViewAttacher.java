/*
 * Keeps two matrices for the image: baseMatrix fits the drawable to the view by the chosen scale
 * type and is rebuilt only when the view's bounds change or update() runs, which also clears the
 * user's changes, while suppMatrix gathers every pinch, drag, fling and double-tap zoom. Each
 * change goes through checkAndDisplayMatrix, which pulls suppMatrix back so the image leaves no
 * gap, records which side edges show, and sets base followed by supp on the view. onTouch feeds
 * each event to the scale and gesture detectors before its own drag code, and animated zooms and
 * flings run as runnables reposted every frame until done.
 */
package com.meltavex.concept.android.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

/**
 * Pinch, drag, fling and double-tap zoom for one ImageView, drawn through the view's image matrix
 * (the view's own scale type must be MATRIX; the wanted type is kept here). Besides zooming it
 * reports taps, long presses, touch moves with whether the image's top and bottom edges are in
 * view, and how far the image can still move sideways before an edge, which the pager uses to
 * decide when a swipe turns the page.
 */
public class PhotoViewAttacher implements IPhotoView, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Scales of suppMatrix, so 1.0 is the fitted image; the setters keep min < mid < max.
	 */
	public static final float DEFAULT_MIN_SCALE = 1.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MAX_SCALE = 3.0f;
	private static final long ZOOM_DURATION = 200L;

	/**
	 * Which side edges of the image are in view, set by checkMatrixBounds and read by onDragMove
	 * to decide whether the parent may take the swipe.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** A double tap reports whether the image is zoomed in afterwards. */
	public interface OnDoubleTapListener {
		void onDoubleTap(boolean zoomedIn);
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF displayRect);
	}

	public interface OnPhotoFlingListener {
		void onPhotoFling(View view, float velocityX, float velocityY);
	}

	public interface OnPhotoScaleListener {
		void onPhotoScale(View view, float scale);
	}

	/** A tap on the image; x and y are fractions (0..1) of the image's width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	/**
	 * A one-finger move: dx and dy since the finger went down; the flags tell whether the image's
	 * top and bottom edges are inside the view.
	 */
	public interface OnPhotoTouchMoveListener {
		void onPhotoTouchMove(View view, float dx, float dy, boolean topEdgeHit, boolean bottomEdgeHit);
	}

	/** A tap on the view outside the image, or anywhere when no photo-tap listener is set. */
	public interface OnViewTapListener {
		void onViewTap();
	}

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array for getCurrentScale; the draw matrix and display rect are also single shared
	 * objects, so callers must copy what they keep.
	 */
	private final float[] matrixValues = new float[9];

	private float minScale = DEFAULT_MIN_SCALE;
	private float midScale = DEFAULT_MID_SCALE;
	private float maxScale = DEFAULT_MAX_SCALE;
	private boolean zoomable = true;
	private boolean allowParentInterceptOnEdge = true;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	/**
	 * Starts as EDGE_BOTH, so before any bounds check a drag lets the parent intercept.
	 */
	private int scrollEdge = EDGE_BOTH;

	private float downX, downY, lastX, lastY;
	private boolean dragging;
	/**
	 * Set when a second finger goes down or up, so the next drag move only resets lastX and lastY
	 * and the jump to another finger's position is not applied as a pan.
	 */
	private boolean resetLast;
	private FlingRunnable currentFling;
	/**
	 * View bounds at the last base-matrix rebuild; they start at zero, so the first layout with
	 * non-zero bounds builds the fit.
	 */
	private int lastTop, lastLeft, lastRight, lastBottom;

	private View.OnLongClickListener longClickListener;
	private OnDoubleTapListener doubleTapListener;
	private OnMatrixChangedListener matrixChangeListener;
	private OnPhotoFlingListener photoFlingListener;
	private OnPhotoScaleListener photoScaleListener;
	private OnPhotoTapListener photoTapListener;
	private OnPhotoTouchMoveListener photoTouchMoveListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		Context context = imageView.getContext();
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		imageView.setOnTouchListener(this);
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		// Registered only if the observer is usable now; the attach listener below registers again
		// on every attach.
		if (observer != null && observer.isAlive()) {
			observer.addOnGlobalLayoutListener(this);
		}
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				ViewTreeObserver vto = v.getViewTreeObserver();
				if (vto.isAlive()) {
					// Removing first avoids a second registration when the observer is the same
					// one as before.
					vto.removeGlobalOnLayoutListener(PhotoViewAttacher.this);
					vto.addOnGlobalLayoutListener(PhotoViewAttacher.this);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				ViewTreeObserver vto = v.getViewTreeObserver();
				if (vto.isAlive()) {
					vto.removeGlobalOnLayoutListener(PhotoViewAttacher.this);
				}
			}
		});
		// The attacher draws through the image matrix, which the view uses only in MATRIX mode; an
		// IPhotoView is left as it is.
		if (!(imageView instanceof IPhotoView)) {
			imageView.setScaleType(ScaleType.MATRIX);
		}
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Non-finite factors are ignored so suppMatrix never takes a NaN or infinite
				// scale.
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				// Growing stops once the scale has reached maxScale, though one step may pass it;
				// shrinking is always allowed and may go below minScale, which onTouch undoes when
				// the fingers lift.
				if (getCurrentScale() < maxScale || factor < 1.0f) {
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
					if (photoScaleListener != null) {
						photoScaleListener.onPhotoScale(PhotoViewAttacher.this.imageView, getCurrentScale());
					}
				}
				return true;
			}
		});
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					// Example: a tap 100 pixels right of the left edge of an image shown 800
					// pixels wide gives x = 0.125.
					RectF rect = getDisplayRect();
					if (rect != null && rect.contains(e.getX(), e.getY())) {
						float x = (e.getX() - rect.left) / rect.width();
						float y = (e.getY() - rect.top) / rect.height();
						photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
						return true;
					}
				}
				if (viewTapListener != null) {
					viewTapListener.onViewTap();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getCurrentScale();
				float target;
				// Double taps cycle min to mid to max and back: with the defaults 1.0 goes to
				// 1.75, 1.75 to 3.0, and 3.0 (or more after a pinch) to 1.0.
				if (scale < midScale) {
					target = midScale;
				} else if (scale < maxScale) {
					target = maxScale;
				} else {
					target = minScale;
				}
				scaleAt(target, e.getX(), e.getY());
				if (doubleTapListener != null) {
					doubleTapListener.onDoubleTap(target > minScale);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a drag that has passed the touch slop flings, and not while a pinch is in
				// progress.
				if (dragging && !scaleDetector.isInProgress()) {
					startFling(velocityX, velocityY);
					if (photoFlingListener != null) {
						photoFlingListener.onPhotoFling(PhotoViewAttacher.this.imageView, velocityX, velocityY);
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false when zoom is off or there is no drawable leaves the touch to the view's
		// usual handling.
		if (!this.zoomable || this.imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (parent != null) {
					// Each gesture starts with the parent kept from intercepting; onDragMove hands
					// control back only at an edge.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				cancelFling();
				this.downX = this.lastX = ev.getX();
				this.downY = this.lastY = ev.getY();
				this.dragging = false;
				this.resetLast = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				this.resetLast = true;
				break;
			default:
				break;
		}
		// Both detectors see every event before the drag code, so a pinch in progress stops
		// single-finger panning.
		this.scaleDetector.onTouchEvent(ev);
		this.gestureDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (ev.getPointerCount() == 1 && !this.scaleDetector.isInProgress()) {
					onDragMove(parent, ev.getX(), ev.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A pinch that left the image below minScale is animated back to it about the
				// image's centre.
				if (getCurrentScale() < this.minScale) {
					RectF rect = getDisplayRect();
					if (rect != null) {
						scaleAt(this.minScale, rect.centerX(), rect.centerY());
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void onDragMove(ViewParent parent, float x, float y) {
		if (this.resetLast) {
			this.resetLast = false;
			this.lastX = x;
			this.lastY = y;
			return;
		}
		float dx = x - this.lastX;
		float dy = y - this.lastY;
		if (!this.dragging) {
			// The slop is measured from the down point, and lastX and lastY stay put until it is
			// passed, so the first drag step applies the whole distance moved so far.
			this.dragging = Math.hypot(x - this.downX, y - this.downY) >= this.touchSlop;
		}
		if (!this.dragging) {
			return;
		}
		this.lastX = x;
		this.lastY = y;
		this.suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// EDGE_LEFT (the image's left edge showing) lets the parent take a move of at least 1
		// pixel to the right, EDGE_RIGHT one to the left, EDGE_BOTH any move and EDGE_NONE none.
		if (this.allowParentInterceptOnEdge && parent != null) {
			if (this.scrollEdge == EDGE_BOTH || (this.scrollEdge == EDGE_LEFT && dx >= 1f)
					|| (this.scrollEdge == EDGE_RIGHT && dx <= -1f)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
		if (this.photoTouchMoveListener != null) {
			RectF rect = getDisplayRect();
			int height = viewHeight();
			// With no drawable both edges count as hit; the bottom is compared with the height
			// inside the padding.
			boolean topEdge = rect == null || rect.top >= 0f;
			boolean bottomEdge = rect == null || rect.bottom <= height;
			this.photoTouchMoveListener.onPhotoTouchMove(this.imageView, x - this.downX, y - this.downY, topEdge, bottomEdge);
		}
	}

	@Override
	public void onGlobalLayout() {
		int top = this.imageView.getTop();
		int right = this.imageView.getRight();
		int bottom = this.imageView.getBottom();
		int left = this.imageView.getLeft();
		// Global layout fires often; rebuilding only on a bounds change keeps the user's zoom,
		// since updateBaseMatrix resets suppMatrix.
		if (top != this.lastTop || bottom != this.lastBottom || left != this.lastLeft || right != this.lastRight) {
			updateBaseMatrix(this.imageView.getDrawable());
			this.lastTop = top;
			this.lastRight = right;
			this.lastBottom = bottom;
			this.lastLeft = left;
		}
	}

	/** Recomputes the matrices for a new image (or new view size) and shows it unzoomed. */
	public void update() {
		if (this.zoomable) {
			updateBaseMatrix(this.imageView.getDrawable());
		} else {
			this.suppMatrix.reset();
			this.imageView.setImageMatrix(getDrawMatrix());
		}
	}

	/**
	 * For a move dx to the left: 0 while the image can take it whole (its right edge stays out of
	 * view); else how far the move goes past that edge, as a negative number (at least 1), which
	 * RenrenPhotoViewPager hands to the pager. A move to the right gives 0 or a negative number.
	 */
	public float toScaleFactor(float dx) {
		RectF rect = getDisplayRect();
		// Example: a view 1000 wide and an image right edge at 1200 give room 200; dx = -150 gives
		// 0, dx = -300 gives -100, and with room 0 a dx of -0.5 still gives -1.
		float room = rect == null ? 0f : rect.right - viewWidth();
		return room > 0f && room >= -dx ? 0f : Math.min(room + dx, -1f);
	}

	/** As {@link #toScaleFactor} for a move dx to the right and the image's left edge. */
	public float toAngle(float dx) {
		RectF rect = getDisplayRect();
		// Example: an image left edge at -200 gives room 200; dx = 150 gives 0 and dx = 300 gives
		// -100.
		float room = rect == null ? 0f : -rect.left;
		return room > 0f && room >= dx ? 0f : Math.min(room - dx, -1f);
	}

	@Override
	public void scaleAt(float scale, float focalX, float focalY) {
		// Targets outside the limits are ignored rather than clamped.
		if (scale < this.minScale || scale > this.maxScale) {
			return;
		}
		// Animated from the current scale to the target over ZOOM_DURATION, one step per frame.
		SDKPost.post(this.imageView, new ZoomRunnable(getCurrentScale(), scale, focalX, focalY));
	}

	@Override
	public boolean isZoomable() {
		return this.zoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		update();
	}

	@Override
	public RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	@Override
	public float getMinimumScale() {
		return this.minScale;
	}

	@Override
	public float getMediumScale() {
		return this.midScale;
	}

	@Override
	public float getMaximumScale() {
		return this.maxScale;
	}

	@Override
	public float getCurrentScale() {
		// Reads the horizontal scale of suppMatrix alone, so the value is relative to the fitted
		// image.
		this.suppMatrix.getValues(this.matrixValues);
		return this.matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public ScaleType getScaleType() {
		return this.scaleType;
	}

	/** MATRIX is the view's own drawing mode and can't be asked for here; it is ignored. */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	@Override
	public void setAllowParentInterceptOnEdge(boolean allowParentIntercept) {
		this.allowParentInterceptOnEdge = allowParentIntercept;
	}

	@Override
	public void setMinScale(float minScale) {
		// Each setter checks the new value against the current other two, so with 1, 1.75 and 3 a
		// setMidScale(3.5) throws until setMaxScale(4) has run; the shown zoom is not changed.
		checkZoomLevels(minScale, this.midScale, this.maxScale);
		this.minScale = minScale;
	}

	@Override
	public void setMidScale(float midScale) {
		checkZoomLevels(this.minScale, midScale, this.maxScale);
		this.midScale = midScale;
	}

	@Override
	public void setMaxScale(float maxScale) {
		checkZoomLevels(this.minScale, this.midScale, maxScale);
		this.maxScale = maxScale;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void setOnDoubleTapListener(OnDoubleTapListener listener) {
		this.doubleTapListener = listener;
	}

	@Override
	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		this.matrixChangeListener = listener;
	}

	@Override
	public void setOnPhotoFlingListener(OnPhotoFlingListener listener) {
		this.photoFlingListener = listener;
	}

	@Override
	public void setOnPhotoScaleListener(OnPhotoScaleListener listener) {
		this.photoScaleListener = listener;
	}

	@Override
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	@Override
	public void setOnPhotoTouchMoveListener(OnPhotoTouchMoveListener listener) {
		this.photoTouchMoveListener = listener;
	}

	@Override
	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	private static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
		if (minZoom >= midZoom) {
			throw new IllegalArgumentException("MinZoom should be less than midZoom");
		} else if (midZoom >= maxZoom) {
			throw new IllegalArgumentException("MidZoom should be less than maxZoom");
		}
	}

	private int viewWidth() {
		// Content size inside the padding; the fit, the bounds check and the fling all use it.
		return this.imageView.getWidth() - this.imageView.getPaddingLeft() - this.imageView.getPaddingRight();
	}

	private int viewHeight() {
		return this.imageView.getHeight() - this.imageView.getPaddingTop() - this.imageView.getPaddingBottom();
	}

	private Matrix getDrawMatrix() {
		this.drawMatrix.set(this.baseMatrix);
		// Base first, then supp, so the user's zoom and pan act in view coordinates on the fitted
		// image.
		this.drawMatrix.postConcat(this.suppMatrix);
		return this.drawMatrix;
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = this.imageView.getDrawable();
		if (d == null) {
			return null;
		}
		this.displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Returns the shared displayRect field, which the next call overwrites.
		matrix.mapRect(this.displayRect);
		return this.displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		Matrix matrix = getDrawMatrix();
		this.imageView.setImageMatrix(matrix);
		if (this.matrixChangeListener != null) {
			RectF rect = getDisplayRect(matrix);
			if (rect != null) {
				this.matrixChangeListener.onMatrixChanged(rect);
			}
		}
	}

	/** Keeps the image on screen: centred (or aligned) when smaller than the view, else no gaps. */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0f;
		float deltaY = 0f;
		int viewHeight = viewHeight();
		// Example: a 600-pixel-tall image with its top at 100 in a 1000-pixel view gets deltaY =
		// (1000 - 600) / 2 - 100 = 100; FIT_START would move its top to 0 and FIT_END to 400.
		if (height <= viewHeight) {
			if (this.scaleType == ScaleType.FIT_START) {
				deltaY = -rect.top;
			} else if (this.scaleType == ScaleType.FIT_END) {
				deltaY = viewHeight - height - rect.top;
			} else {
				deltaY = (viewHeight - height) / 2 - rect.top;
			}
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		int viewWidth = viewWidth();
		if (width <= viewWidth) {
			if (this.scaleType == ScaleType.FIT_START) {
				deltaX = -rect.left;
			} else if (this.scaleType == ScaleType.FIT_END) {
				deltaX = viewWidth - width - rect.left;
			} else {
				deltaX = (viewWidth - width) / 2 - rect.left;
			}
			// An image no wider than the view shows both side edges, so the parent may take a
			// swipe either way.
			this.scrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			this.scrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			this.scrollEdge = EDGE_RIGHT;
		} else {
			this.scrollEdge = EDGE_NONE;
		}
		this.suppMatrix.postTranslate(deltaX, deltaY);
	}

	private void updateBaseMatrix(Drawable d) {
		// Every rebuild shows the image unzoomed; with no drawable both matrices stay identity and
		// nothing is set on the view.
		this.suppMatrix.reset();
		this.baseMatrix.reset();
		if (d == null) {
			return;
		}
		float viewWidth = viewWidth();
		float viewHeight = viewHeight();
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		// If a size is zero or unknown the base stays identity, but the image is still
		// bounds-checked and displayed.
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			float widthScale = viewWidth / drawableWidth;
			float heightScale = viewHeight / drawableHeight;
			if (this.scaleType == ScaleType.CENTER) {
				this.baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
			} else if (this.scaleType == ScaleType.CENTER_CROP) {
				float scale = Math.max(widthScale, heightScale);
				this.baseMatrix.postScale(scale, scale);
				this.baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
			} else if (this.scaleType == ScaleType.CENTER_INSIDE) {
				// CENTER_INSIDE never enlarges: a 500x500 image in a 1000x800 view keeps scale 1
				// and is centred.
				float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
				this.baseMatrix.postScale(scale, scale);
				this.baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
			} else {
				RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
				RectF dst = new RectF(0, 0, viewWidth, viewHeight);
				Matrix.ScaleToFit fit;
				if (this.scaleType == ScaleType.FIT_START) {
					fit = Matrix.ScaleToFit.START;
				} else if (this.scaleType == ScaleType.FIT_END) {
					fit = Matrix.ScaleToFit.END;
				} else if (this.scaleType == ScaleType.FIT_XY) {
					fit = Matrix.ScaleToFit.FILL;
				} else {
					// FIT_CENTER and any type not named above map through setRectToRect with
					// CENTER.
					fit = Matrix.ScaleToFit.CENTER;
				}
				this.baseMatrix.setRectToRect(src, dst, fit);
			}
		}
		checkAndDisplayMatrix();
	}

	private void startFling(float velocityX, float velocityY) {
		// A new fling replaces any running one; both use the content size inside the padding.
		cancelFling();
		this.currentFling = new FlingRunnable(this.imageView.getContext());
		this.currentFling.fling(viewWidth(), viewHeight(), (int) velocityX, (int) velocityY);
		SDKPost.post(this.imageView, this.currentFling);
	}

	private void cancelFling() {
		if (this.currentFling != null) {
			this.currentFling.cancel();
			this.currentFling = null;
		}
	}

	/** Posts on the next animation frame (API 16+) or about one frame later. */
	private static final class SDKPost {
		static void post(View view, Runnable runnable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				SDK16.postOnAnimation(view, runnable);
			} else {
				view.postDelayed(runnable, 16L);
			}
		}
	}

	private final class ZoomRunnable implements Runnable {
		private final float focalX, focalY;
		private final long startTime;
		private final float zoomStart, zoomEnd;

		ZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			this.focalX = focalX;
			this.focalY = focalY;
			this.startTime = System.currentTimeMillis();
			this.zoomStart = currentZoom;
			this.zoomEnd = targetZoom;
		}

		@Override
		public void run() {
			// Each frame sets an absolute scale from the elapsed time and applies only its ratio
			// to the current one, so the zoom ends at zoomEnd whatever the frame timing: from 1 to
			// 1.75 at an interpolated t of 0.5 the scale is 1.375.
			float t = Math.min(1f, (System.currentTimeMillis() - this.startTime) / (float) ZOOM_DURATION);
			t = interpolator.getInterpolation(t);
			float scale = this.zoomStart + t * (this.zoomEnd - this.zoomStart);
			float delta = scale / getCurrentScale();
			suppMatrix.postScale(delta, delta, this.focalX, this.focalY);
			checkAndDisplayMatrix();
			// At t = 1 the runnable stops reposting itself.
			if (t < 1f) {
				SDKPost.post(imageView, this);
			}
		}
	}

	private final class FlingRunnable implements Runnable {
		private final OverScroller scroller;
		private int currentX, currentY;
		private boolean cancelled;

		FlingRunnable(Context context) {
			this.scroller = new OverScroller(context);
		}

		void cancel() {
			this.cancelled = true;
			this.scroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// The scroller works in offsets, how far the image's top-left lies left of and above
			// the view: a 2000-wide image at left -300 in a 1000-wide view starts at 300 within 0
			// to 700.
			int startX = Math.round(-rect.left);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				// An axis that fits the view gets a zero range, so the fling moves only along the
				// other.
				minX = maxX = startX;
			}
			int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			this.currentX = startX;
			this.currentY = startY;
			if (startX != maxX || startY != maxY) {
				// Velocities are negated because moving the finger right lowers the offset; no
				// overscroll is allowed.
				this.scroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (this.cancelled || this.scroller.isFinished()) {
				return;
			}
			if (this.scroller.computeScrollOffset()) {
				int newX = this.scroller.getCurrX();
				int newY = this.scroller.getCurrY();
				// The image moves by the drop in offset since the last frame, and
				// checkAndDisplayMatrix keeps it in bounds.
				suppMatrix.postTranslate(this.currentX - newX, this.currentY - newY);
				checkAndDisplayMatrix();
				this.currentX = newX;
				this.currentY = newY;
				// Reposts while the scroller still runs; cancel() makes the next frame return at
				// once.
				SDKPost.post(imageView, this);
			}
		}
	}
}
