/*
 * GLSurfaceView that registers itself as its own touch listener so touch events can be declined
 * while a processing flag is set. When the flag is clear, each event goes to GLSurfaceView's
 * onTouchEvent and its result is returned from the listener.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.filter.gpuimage.GPUImageRenderer;

/**
 * 触屏层
 */
public class TouchSurfaceView extends GLSurfaceView implements View.OnTouchListener {
	private GPUImageRenderer renderer;
	private boolean processing;

	public TouchSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindTouchListener();
	}

	public TouchSurfaceView(Context context) {
		super(context);

		bindTouchListener();
	}

	public void setRenderer(GPUImageRenderer renderer) {
		super.setRenderer(renderer);
	}

	private void bindTouchListener() {
		this.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent e) {
		if (this.processing)
			return false;
		return super.onTouchEvent(e);
	}

	public void setProcessing(boolean processing) {
		this.processing = processing;
	}
}
