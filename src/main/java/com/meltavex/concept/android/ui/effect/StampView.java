/*
 * Hosts a background image with a draggable stamp image on top, both inflated from a layout added
 * as a child of this RelativeLayout. Touches on the stamp go through onTouch to handleTouchEvent,
 * which hands each move delta to moveStamp; moveStamp clamps the stamp inside this view and
 * positions it directly. onLayout centers the stamp whenever the layout pass reports unchanged
 * bounds, and setImageBitmap sets the background and asks for a new layout.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.utils.Methods;

/**
 * 可拖动贴图的view
 */
public class StampView extends RelativeLayout implements View.OnTouchListener {

	private View rootView;
	private ImageView bgImage;
	private ImageView stampImage;
	private Bitmap stampBitmap;

	/**
	 * Raw screen coordinates of the previous touch event; raw values are used because the stamp
	 * moves under the finger, so coordinates relative to it would shift with each move.
	 */
	private float lastX, lastY;
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private Context context;

	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;

	private int touchState = STATE_IDLE;

	public StampView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public StampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public StampView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.stamp_view, null);
		bgImage = (ImageView) rootView.findViewById(R.id.stamp_bg);
		stampImage = (ImageView) rootView.findViewById(R.id.stamp);
		stampImage.setLongClickable(true);
		stampImage.setOnTouchListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		setLayoutParams(params);
		addView(rootView);

	}

	/**
	 * 移动贴图
	 */
	private synchronized void moveStamp(float offsetX, float offsetY) {
		Methods.ignoreMessage("mViewWidth:" + (float) (0) + " mViewHeight:"
				+ (float) (0));
		// 贴图坐标
		int left = stampImage.getLeft();
		int top = stampImage.getTop();
		int width = stampImage.getWidth();
		int height = stampImage.getHeight();

		// Clamps the new left edge to 0 through getWidth() - width; with this view 500 wide, a
		// stamp 100 wide at left 380 and an offset of 50, x is 430 and becomes 400.
		int x = (int) (left + offsetX);
		if (x < (float) (0))
			x = 0;
		else if (x > (getWidth() - width)) {
			x = getWidth() - width;
		}

		int y = (int) (top + offsetY);
		if (y < (float) (0))
			y = 0;
		else if (y > (getHeight() - height)) {
			y = getHeight() - height;
		}
		// 重新布局
		stampImage.layout(x, y, x + width, y + height);
	}

	private void saveToFile(String savingFile) {

		int saveX = 0;
		int saveY = 0;

		Bitmap canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(canvasBitmap);
		canvas.drawBitmap(canvasBitmap, 0, 0, paint);
		super.dispatchDraw(canvas);

		Bitmap bitmap = Bitmap.createBitmap(canvasBitmap, saveX, saveY, 0, 0);
		canvasBitmap.recycle();
		ImageUtil.saveBitmap(bitmap, savingFile, true);
	}

	private boolean handleTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so secondary-pointer actions fall to the default
		// case and end the drag.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = STATE_DRAGGING;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == STATE_DRAGGING) {
				float currentX = event.getRawX();
				float currentY = event.getRawY();

				// Moves by the change since the previous event; a finger going from raw x 200 to
				// 215 moves the stamp 15 pixels right.
				moveStamp(currentX - lastX,
						currentY - lastY);

				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;

		default:
			touchState = STATE_IDLE;
		}
		// Always consuming the event keeps the stamp receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	private void recycleStampBitmap() {
		if (stampBitmap != null) {
			stampBitmap.recycle();
			stampBitmap = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		// Changed bounds lay out the inflated root to fill this view; otherwise the background
		// fills it and the stamp is centered, e.g. a 400-wide view and a 100-wide stamp give left
		// 150 and right 250.
		if (changed)
			rootView.layout(0, 0, right - left, bottom - top);
		else {
			bgImage.layout(0, 0, right - left, bottom - top);
			stampImage.layout((right - left - stampImage.getWidth()) / 2,
					(bottom - top - stampImage.getHeight()) / 2,
					(right - left + stampImage.getWidth()) / 2,
					(bottom - top + stampImage.getHeight()) / 2);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.stamp:
			return handleTouchEvent(event);
		}
		return false;
	}

	/**
	 * 为贴图设置背景图
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bgImage.setImageBitmap(bitmap);
			// Keeps the bitmap so recycleStampBitmap can release it; a null bitmap changes
			// nothing.
			this.stampBitmap = bitmap;
			requestLayout();
		}
	}

	/**
	 * 为贴纸设置图片资源
	 */
	public void setStampResource(int resId) {
		stampImage.setImageResource(resId);
	}
}
