/*
 * An ImageView the user drags with one finger and pinch-zooms with two, drawing a darkened overlay
 * outside a centered rectangle or circle frame and exporting the image region under that frame.
 * Every transform goes into imageMatrix, with savedMatrix holding the previous state so zoom can
 * undo and redo a step at a scale limit. layoutImage runs from setImageBitmap, and from onDraw
 * while sizes are unknown; it resets the matrix, centers and fits the image, and sets minScale so
 * the image cannot shrink below the frame. When a gesture ends, center() moves the image back so
 * it covers the frame, and cropBitmap maps the frame back into bitmap pixels. setRect or setCircle
 * should come before the bitmap so layout uses the frame.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.utils.Methods;

public class ScaleImageView extends ImageView {

	private static String CROP_TYPE_KEY = "crop_type";
	private static String CROP_RATIO_KEY = "crop_ratio";
	private static int RECT_TYPE = 1;
	private static int CIRCLE_TYPE = 2;

	/**
	 * Semi-transparent black (ARGB) for the overlay outside the frame.
	 */
	private static final int SHADE_COLOR = 0x77000000;
	private static final int BORDER_COLOR = 0xFFFFFFFF;

	/**
	 * In MODE_FREE no frame is drawn, saving is refused and center() keeps the image within the
	 * view instead of over a frame.
	 */
	private static final int MODE_FREE = 0;
	private static final int MODE_RECT = 1;
	private static final int MODE_CIRCLE = 2;

	private OnClickListener listener;
	private int cropType = MODE_FREE;
	/**
	 * 0 is idle, 1 is a one-finger drag, 2 is a pinch; saving is refused unless it is 0.
	 */
	private int touchMode = 0;
	/**
	 * Cached by layoutImage; zero until the view has been laid out.
	 */
	private float viewWidth;
	private float viewHeight;

	// 原始图片尺寸
	private float imageWidth;
	private float imageHeight;

	// 现尺寸的倍率

	private float currentScale = 1.0f;
	// 最高放大倍率
	private float maxScale = 3f;
	// 最小倍率
	private float minScale = 0.04f;

	/**
	 * Frame size in view pixels, always centered in the view; a circle uses cropWidth as its
	 * diameter.
	 */
	private float cropWidth = 100;
	private float cropHeight = 100;
	private Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken before each translate, zoom and center step.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF startPoint = new PointF();
	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at the last applied zoom step, so the next factor is relative to it.
	 */
	private float oldDistance = 1.0f;

	private Paint paint = new Paint();
	private Path rectPath = new Path();
	private Path circlePath = new Path();
	private Path shadePath = new Path();

	/**
	 * Time of the last finger-down, used to tell a tap from a drag.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until view and image sizes are known, layout is retried and another frame is requested;
		// after that only the overlay is drawn here.
		if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0
				|| imageHeight <= 0) {
			layoutImage();
			invalidate();
		} else if (cropType == MODE_RECT) {

			canvas.save();
			paint.setColor(SHADE_COLOR);
			paint.setStyle(Paint.Style.FILL);
			// The outer edge runs clockwise and the inner frame is traced the other way, so the
			// default winding fill leaves the frame unshaded.
			rectPath.reset();
			rectPath.moveTo(0, 0);
			rectPath.lineTo(viewWidth, 0);
			rectPath.lineTo(viewWidth, viewHeight);
			rectPath.lineTo(0, viewHeight);
			rectPath.lineTo((viewWidth - cropWidth) / 2,
					(viewHeight + cropHeight) / 2);
			rectPath.lineTo((viewWidth + cropWidth) / 2,
					(viewHeight + cropHeight) / 2);
			rectPath.lineTo((viewWidth + cropWidth) / 2,
					(viewHeight - cropHeight) / 2);
			rectPath.lineTo((viewWidth - cropWidth) / 2,
					(viewHeight - cropHeight) / 2);
			rectPath.lineTo((viewWidth - cropWidth) / 2,
					(viewHeight + cropHeight) / 2);
			rectPath.lineTo(0, viewHeight);
			rectPath.close();
			canvas.drawPath(rectPath, paint);

			paint.setColor(BORDER_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect((viewWidth - cropWidth) / 2,
					(viewHeight - cropHeight) / 2,
					(viewWidth + cropWidth) / 2,
					(viewHeight + cropHeight) / 2, paint);
			canvas.restore();
		} else if (cropType == MODE_CIRCLE) {
			canvas.save();
			// circlePath is the upper half (arc from 180 to 360 degrees plus the top of the view)
			// and shadePath the lower half; added together they shade everything outside the
			// circle.
			circlePath.reset();
			shadePath.reset();
			circlePath.moveTo((viewWidth - cropWidth) / 2, viewHeight / 2);
			RectF rect = new RectF((viewWidth - cropWidth) / 2,
					(viewHeight - cropHeight) / 2,
					(viewWidth + cropWidth) / 2,
					(viewHeight + cropHeight) / 2);
			circlePath.addArc(rect, 180, 180);
			circlePath.lineTo(viewWidth, viewHeight / 2);
			circlePath.lineTo(viewWidth, 0);
			circlePath.lineTo(0, 0);
			circlePath.lineTo(0, viewHeight / 2);
			circlePath.close();

			shadePath.moveTo((viewWidth + cropWidth) / 2, viewHeight / 2);
			shadePath.addArc(rect, 0, 180);
			shadePath.lineTo(0, viewHeight / 2);
			shadePath.lineTo(0, viewHeight);
			shadePath.lineTo(viewWidth, viewHeight);
			shadePath.lineTo(viewWidth, viewHeight / 2);
			shadePath.close();
			shadePath.addPath(circlePath);

			paint.setColor(SHADE_COLOR);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(shadePath, paint);

			paint.setColor(BORDER_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2,
					cropWidth / 2, paint);
			canvas.restore();
		}

	}

	public interface OnClickListener {
		public void onCropTap();
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private static float distance(PointF p1, PointF p2) {
		return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x)
				+ (p1.y - p2.y) * (p1.y - p2.y));
	}

	// 返回两触点距离
	private static float spacing(MotionEvent event) {
		// Uses pointers 0 and 1 only, whatever other fingers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		setLongClickable(true);
	}

	private synchronized void translate(float dx, float dy) {
		savedMatrix.set(imageMatrix);
		imageMatrix.postTranslate(dx, dy);
	}

	/**
	 * 图片缩放
	 */
	private synchronized void zoom(float scale, float centerX, float centerY) {
		// If the new scale leaves [minScale, maxScale], the step is undone and redone with a
		// factor that lands on the bound, e.g. at 2.5 with max 3 a factor 1.5 (3.75) becomes 3 /
		// 2.5 = 1.2; the local currentScale shadows the field.
		savedMatrix.set(imageMatrix);
		imageMatrix.postScale(scale, scale, centerX, centerY);

		float[] values = new float[9];
		imageMatrix.getValues(values);
		float currentScale = values[Matrix.MSCALE_X];
		// 不能超过裁剪框放大倍率
		if (currentScale > maxScale) {
			scale = maxScale / this.currentScale;
			imageMatrix.set(savedMatrix);
			imageMatrix.postScale(scale, scale, centerX, centerY);
		} else if (currentScale < minScale) {
			scale = minScale / this.currentScale;
			imageMatrix.set(savedMatrix);
			imageMatrix.postScale(scale, scale, centerX, centerY);
		}
		imageMatrix.getValues(values);
		this.currentScale = values[Matrix.MSCALE_X];
	}

	private static void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private boolean saveToFile(String path) {
		// Saves the crop at its bitmap pixel size, only with a frame set and no gesture running.
		if (cropType != MODE_FREE && touchMode == 0) {
			Bitmap bitmap = cropBitmap();
			return ImageUtil.saveBitmap(bitmap, path, true);
		}
		return false;
	}

	/**
	 * Inverts the matrix: bitmap x = (frame left - transX) / scale, e.g. view 720, frame 600,
	 * transX -100, scale 0.5 gives startX 320 and width 1200; a region outside the bitmap makes
	 * createBitmap throw and null is returned.
	 */
	private Bitmap cropBitmap() {
		Bitmap result = null;
		Bitmap source = getSourceBitmap();
		if (null != source) {
			float[] values = new float[9];
			imageMatrix.getValues(values);
			float scale = values[Matrix.MSCALE_X];
			float x = values[Matrix.MTRANS_X];
			float y = values[Matrix.MTRANS_Y];

			float width = cropWidth / scale;
			float height = cropHeight / scale;

			float startX = Math.max(0, ((viewWidth - cropWidth) / 2 - x)
					/ scale);
			float startY = Math.max(0, ((viewHeight - cropHeight) / 2 - y)
					/ scale);

			try {
				result = Bitmap.createBitmap(source, (int) startX,
						(int) startY, (int) width, (int) height);

			} catch (RuntimeException e) {
				result = null;
			}

		}

		return result;
	}

	/**
	 * Free mode keeps an image narrower than the view inside it and makes a wider one cover it;
	 * frame mode pushes image edges out to the frame, e.g. frame left 60 and image x 100 gives dx
	 * -40.
	 */
	private void center() {

		float dx = 0f;
		float dy = 0f;

		float[] values = new float[9];
		imageMatrix.getValues(values);
		float x = values[Matrix.MTRANS_X];
		float y = values[Matrix.MTRANS_Y];
		float width = values[Matrix.MSCALE_X] * imageWidth;
		float height = values[Matrix.MSCALE_Y] * imageHeight;
		float right = x + width;
		float bottom = y + height;
		if (cropType == MODE_FREE) {
			if (width <= viewWidth) {
				if (x < 0) {
					dx = -x;
				} else if (right > viewWidth) {
					dx = viewWidth - right;
				}
			} else {
				if (x > 0) {
					dx = -x;
				} else if (right < viewWidth) {
					dx = viewWidth - right;
				}
			}
			if (height <= viewHeight) {
				if (y < 0) {
					dy = -y;
				} else if (bottom > viewHeight) {
					dy = viewHeight - bottom;
				}
			} else {
				if (y > 0) {
					dy = -y;
				} else if (bottom < viewHeight) {
					dy = viewHeight - bottom;
				}
			}
		} else {
			float left = (viewWidth - cropWidth) / 2;
			float cright = (viewWidth + cropWidth) / 2;

			float top = (viewHeight - cropHeight) / 2;
			float cbottom = (viewHeight + cropHeight) / 2;

			if (x > left) {
				dx = left - x;
			} else if (right < cright) {
				dx = cright - right;
			}
			if (y > top) {
				dy = top - y;
			} else if (bottom < cbottom) {
				dy = cbottom - bottom;
			}
		}

		savedMatrix.set(imageMatrix);
		imageMatrix.postTranslate(dx, dy);
	}

	/**
	 * Only stores the sizes; it neither changes the frame mode nor redraws.
	 */
	public void setMin(float width, float height) {
		this.cropWidth = width;
		this.cropHeight = height;
	}

	/**
	 * Rebuilds the matrix from scratch, so pan and zoom are lost on each call.
	 */
	private void layoutImage() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		if (viewWidth < 0 || viewHeight < 0) {
			return;
		}
		Bitmap bitmap = getSourceBitmap();
		if (bitmap != null) {

			imageMatrix = new Matrix();
			currentScale = 1.0f;
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// 根据裁剪框和原始图片尺寸计算最小倍率
			minScale = Math.max(cropWidth / imageWidth, cropHeight / imageHeight);
			// 根据最小倍率缩放倍数来计算最大放大倍率
			maxScale = Math.max(maxScale, 3 * Math.max(cropWidth / imageWidth, cropHeight / imageHeight));

			// 实现图片居中
			float dx = (viewWidth - imageWidth) / 2;
			float dy = (viewHeight - imageHeight) / 2;

			translate(dx, dy);
			if (imageWidth > viewWidth && imageHeight > viewHeight) {
				float scale;
				// 当缩放后图片大小超出视窗时 默认居中并进行缩放 保证尽可能布满视窗
				if (imageWidth * viewHeight > viewWidth * imageHeight) {
					scale = viewHeight / imageHeight;
				} else {
					scale = viewWidth / imageWidth;
				}

				float centerX = viewWidth / 2;
				float centerY = viewHeight / 2;
				zoom(scale, centerX, centerY);
			}

			else if (cropType == MODE_RECT || cropType == MODE_CIRCLE) {
				// From scale 1 this lands exactly on minScale, enlarging an image smaller than the
				// frame or shrinking one larger.
				zoom(minScale, viewWidth / 2, viewHeight / 2);
			}

			setImageMatrix(imageMatrix);
			invalidate();
		}

	}

	private Bitmap getSourceBitmap() {
		Drawable drawable = getDrawable();
		if (null == drawable) {
			return null;
		}
		// Requires a BitmapDrawable, as set through setImageBitmap; other drawable types fail the
		// cast.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	private void notifyClick() {
		if (listener != null) {
			listener.onCropTap();
		}
	}

	public final boolean saveScaledToFile(String path, int width) {
		if (cropType == MODE_FREE || touchMode != 0) {
			return false;
		}
		Bitmap original = cropBitmap();
		if (null == original) {
			return false;
		}
		// Height keeps the crop's aspect ratio, e.g. a 1200x900 crop at width 640 gives 480.
		int height = original.getHeight() * width / original.getWidth();
		Methods.ignoreMessage("输出图片路径：" + path + " 宽度:" + width + " 高度:" + height);
		Bitmap result = Bitmap.createScaledBitmap(original, width, height,
				false);
		// The intermediate crop is recycled only when it is neither the scaled result nor the
		// displayed bitmap, since either may be the same object.
		if (result != original && original != getSourceBitmap()) {
			original.recycle();
		}
		return ImageUtil.saveBitmap(result, path, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastClickTime = System.currentTimeMillis();
			lastPoint.set(event.getX(), event.getY());
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// A second finger starts a pinch only when more than 10 px from the first; the zoom
			// center stays at the midpoint from that moment.
			if (oldDistance > 10) {
				computeMidPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {

				float currentX = event.getX();
				float currentY = event.getY();
				float dx = currentX - lastPoint.x;
				float dy = currentY - lastPoint.y;
				translate(dx, dy);
				lastPoint.set(currentX, currentY);

			} else if (touchMode == 2) {
				float newDistance = spacing(event);
				float scale = 1.0f;
				// Changes of 5 px or less are skipped and oldDistance is kept, so small moves add
				// up until one passes the threshold.
				if (Math.abs(newDistance - oldDistance) > 5.0f) {
					scale = newDistance / oldDistance;
					zoom(scale, midPoint.x, midPoint.y);
					oldDistance = newDistance;
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			long upTime = System.currentTimeMillis();
			PointF upPoint = new PointF(event.getX(), event.getY());
			// 短时间内且移动距离很小视为点击
			if (lastClickTime != 0 && upTime - lastClickTime < 300) {
				if (distance(startPoint, upPoint) < Methods
						.dpToPx(10) && listener != null) {
					listener.onCropTap();
				}
			}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, re-enables saving and snaps the image back with
			// center().
			touchMode = MODE_FREE;
			center();
			break;
		}
		// Every event pushes the matrix to the view and redraws; returning true keeps the rest of
		// the gesture coming here.
		setImageMatrix(imageMatrix);
		postInvalidate();
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		layoutImage();
	}

	/**
	 * Passing false keeps the current matrix and scale limits.
	 */
	public void setImageBitmap(Bitmap bitmap, boolean isUpdateLayout) {
		super.setImageBitmap(bitmap);
		if (isUpdateLayout) {
			layoutImage();
		}
	}

	/**
	 * Does not re-layout; the new frame size affects minScale only at the next layoutImage.
	 */
	public void setRect(float cropRectWidth, float cropRectHeight) {
		Methods.ignoreMessage("width:" + cropRectWidth + " height:"
				+ cropRectHeight);
		cropType = MODE_RECT;
		this.cropWidth = cropRectWidth;
		this.cropHeight = cropRectHeight;
		invalidate();
	}

	/**
	 * The value is stored as the frame's width and height, and onDraw uses it as the circle's
	 * diameter.
	 */
	public void setCircle(float radius) {
		cropType = MODE_CIRCLE;
		this.cropWidth = radius;
		this.cropHeight = radius;
		invalidate();
	}

}
