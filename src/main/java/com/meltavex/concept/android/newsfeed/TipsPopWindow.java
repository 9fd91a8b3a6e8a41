/*
 * Shows a one-shot highlight overlay on an activity: a PopupWindow covering bounds, whose
 * background is a generated bitmap of translucent black with transparent holes for innerRect and
 * ovalRect and a resource image screened onto it. show() checks its inputs, displays the popup,
 * builds the bitmap, writes a preference flag and, if autoDismiss is set, schedules closing after
 * three seconds. A tap, the timer or dismiss() closes it, and dismiss() also drops the activity,
 * after which show() returns at once.
 */
package com.meltavex.concept.android.newsfeed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.meltavex.concept.android.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TipsPopWindow {
	private Activity activity;
	private int imageResId;
	/**
	 * Window coordinates of the overlay. Its size sets both the popup and the mask bitmap, and
	 * innerRect and ovalRect must lie inside it or show() gives up.
	 */
	private Rect bounds;
	private Rect innerRect;
	private RectF ovalRect;
	/**
	 * An offset of -1 selects automatic image placement in createMaskBitmap. Any other value is in
	 * bitmap-local pixels.
	 */
	private float offsetX;
	private float offsetY;
	private int marginX;
	private int marginY;
	/**
	 * show() sets this before validating, so even a rejected call blocks later show() calls.
	 */
	private boolean shown;

	/**
	 * 是否定时自动消失
	 */
	private boolean autoDismiss;

	private PopupWindow popupWindow;
	private Timer timer;

	private TipsPopWindow(Activity activity, int imageResId) {
		this(activity, imageResId, -1, -1, false);
	}

	private TipsPopWindow(Activity activity, int imageResId, float offsetX,
			float offsetY, boolean autoDismiss) {
		this.activity = activity;
		this.imageResId = imageResId;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.shown = false;
		this.autoDismiss = autoDismiss;
	}

	private void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	private void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	private void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	private void setOvalRect(RectF ovalRect) {
		this.ovalRect = ovalRect;
	}

	private void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	private void setInnerRect(Rect innerRect) {
		this.innerRect = innerRect;
	}

	private Bitmap createMaskBitmap() {
		Bitmap bmp = Bitmap.createBitmap(bounds.width(), bounds.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas;
		if (bmp == null) {
			return null;
		}

		canvas = new Canvas(bmp);
		// 将背景设置为半透明黑色
		canvas.drawARGB(200, 0, 0, 0);

		// 计算需要High light范围的偏移量
		Rect highLightRect = new Rect(bounds);
		// Moves the copy to the bitmap's own origin: bounds (100,200,500,600) becomes
		// (0,0,400,400).
		highLightRect.left -= bounds.left;
		highLightRect.top -= bounds.top;
		highLightRect.right -= bounds.left;
		highLightRect.bottom -= bounds.top;

		if (innerRect != null) {
			// 计算需要High light范围的偏移量
			Rect rect = new Rect(innerRect);
			// The hole gets the same shift: innerRect (150,250,250,350) inside those bounds
			// becomes (50,50,150,150).
			rect.left -= bounds.left;
			rect.top -= bounds.top;
			rect.right -= bounds.left;
			rect.bottom -= bounds.top;

			// 将偏移后的区域设置为透明色
			Paint paint = new Paint();
			// DST_IN scales the existing pixels by the source alpha. A fully transparent colour
			// has alpha zero, so the drawn area becomes a transparent hole.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			paint.setColor(0x0);
			paint.setAntiAlias(true);
			canvas.drawRect(rect, paint);
		}

		if (ovalRect != null) {
			// 计算需要High light范围的偏移量
			RectF rect = new RectF(ovalRect);
			rect.left -= bounds.left;
			rect.top -= bounds.top;
			rect.right -= bounds.left;
			rect.bottom -= bounds.top;

			// 将偏移后的区域设置为透明色
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			paint.setColor(0x0);
			paint.setAntiAlias(true);
			canvas.drawOval(rect, paint);
		}

		// 添加图片
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

		// With offsetX -1 the image is centred in integer pixels: a mask width of 400 and an icon
		// width of 120 give x = 0 + 200 - 60 = 140. With offsetY -1 the image sits at y 0.
		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
				imageResId);
		// 根据offset设置图片的显示位置.
		canvas.drawBitmap(icon, offsetX == -1 ? highLightRect.left
				+ highLightRect.width() / 2 - icon.getWidth() / 2 : offsetX,
				offsetY == -1 ? highLightRect.top : offsetY, paint);
		return bmp;
	}

	private boolean fitsInBounds() {
		boolean result = true;
		if (innerRect != null) {
			result &= bounds.contains(innerRect);
		}

		if (ovalRect != null) {
			result &= ovalRect.left >= bounds.left && ovalRect.top >= bounds.top
					&& ovalRect.right <= bounds.right
					&& ovalRect.bottom <= bounds.bottom;
		}

		return result;
	}

	private int getImageResId() {
		return imageResId;
	}

	private Rect getBounds() {
		return bounds;
	}

	private Rect getInnerRect() {
		return innerRect;
	}

	private RectF getOvalRect() {
		return ovalRect;
	}

	private float getOffsetX() {
		return offsetX;
	}

	private float getOffsetY() {
		return offsetY;
	}

	public abstract void onShow();

	public final void show() {
		if (activity == null || imageResId <= 0) {
			return;
		}
		if (shown) {
			return;
		}
		shown = true;
		// 检查参数是否合法
		boolean paramsValid = true;
		// A null bounds, or a hole crossing its edges, ends the call silently.
		if (bounds == null) {
			paramsValid = false;
		} else {
			if (innerRect != null) {
				paramsValid &= bounds.contains(innerRect);
			}

			if (ovalRect != null) {
				paramsValid &= ovalRect.left >= bounds.left
						&& ovalRect.top >= bounds.top
						&& ovalRect.right <= bounds.right
						&& ovalRect.bottom <= bounds.bottom;
			}
		}

		if (!paramsValid) {
			return;
		}

		// 创建popupwindow
		View mask = activity.getLayoutInflater().inflate(
				R.layout.newsfeed_return_top_tip, null);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击就消失
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					TipsPopWindow.this.dismiss();
				}
			}
		});
		// The popup is sized to bounds and placed at its top-left against the decor view, so
		// bitmap pixel (0,0) lands at bounds.left, bounds.top.
		popupWindow = new PopupWindow(mask, bounds.width(), bounds.height());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.fade);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.LEFT | Gravity.TOP, bounds.left, bounds.top);

		// 创建图片
		Bitmap bmp = createMaskBitmap();

		if (bmp == null) {
			popupWindow.dismiss();
			TipsPopWindow.this.dismiss();
			return;
		}

		mask.setBackgroundDrawable(new BitmapDrawable(bmp));

		// The flag is written only after a successful display. commit() saves it before show()
		// continues.
		SharedPreferences preferences = activity.getSharedPreferences(
				"MY_PREF", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("newsfeed_return_top_tag", true);
		editor.commit();

		if (autoDismiss) {
			// 自动消失
			timer = new Timer();
			// The 3000 ms delay counts from this call. The isShowing check in the posted task
			// skips the close if a tap or dismiss() already ran.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The popup belongs to the main thread, so the timer hands the closing to it.
					mask.post(new Runnable() {
						@Override
						public void run() {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								TipsPopWindow.this.dismiss();
							}
						}
					});
				}
			}, 3000);
		}
	}
	
	/**
	 * Acts only while the popup is visible. It closes the popup, clears shown and calls show()
	 * again, which rebuilds the bitmap from the current rectangles and offsets.
	 */
	public final void refresh(){
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			shown = false;
			show();
		}
	}

	/**
	 * Cancels any pending timer and nulls activity, popupWindow, bounds and innerRect. After this,
	 * show() stops at its activity check and refresh() does nothing.
	 */
	public final void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (timer != null) {
			timer.cancel();
		}
		activity = null;
		popupWindow = null;
		bounds = null;
		innerRect = null;
		timer = null;
	}
}
