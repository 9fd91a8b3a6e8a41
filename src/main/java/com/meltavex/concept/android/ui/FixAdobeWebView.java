/*
 * A WebView that covers itself with a white SurfaceView and shows a loading dialog from
 * construction onward. The dialog stays up until the WebView first tries to draw a child whose
 * class name is com.adobe.flashplayer.FlashPaintSurface. That draw is skipped and the dialog is
 * dismissed; its dismiss listener then removes the white surface.
 */
package com.meltavex.concept.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

public class FixAdobeWebView extends WebView {

	static class WhiteSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

		public WhiteSurfaceView(FixAdobeWebView fixAdobeWebView, Context context) {
			super(context);
			getHolder().addCallback(this);
		}
		
		private FixAdobeWebView owner;

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Repaints white on every size or format change; lockCanvas can return null when the
			// surface is not ready, and then nothing is drawn.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
				holder.unlockCanvasAndPost(canvas);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	public FixAdobeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		surfaceView = new WhiteSurfaceView(this, context);
		dialog = new Dialog(context, R.style.CustomDialog_NoTitle_Transparent_Dialog);
		dialog.setContentView(R.layout.full_loading_dialog);
		// Shown right away, so the loading dialog appears as soon as the view is built.
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				removeView(surfaceView);

			}
		});
		// Fills the whole WebView from its top-left corner.
		surfaceView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));
		addView(surfaceView);
	}

	private boolean flashDrawn;

	private Dialog dialog;

	View surfaceView;

	public final Dialog getDialog() {
		return dialog;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Stays false for the skipped Flash child.
		boolean ret = false;
		// Matching on the class name needs no plugin class at compile time. flashDrawn limits this
		// branch to one pass; later frames draw the child normally.
		if (!flashDrawn && child.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
			Methods.traceDetailed(null, "dev", "FlashPaintSurface");
			flashDrawn = true;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			ret = super.drawChild(canvas, child, drawingTime);
		}
		return ret;
	}

}
