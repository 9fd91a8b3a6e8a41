/*
 * Chooses the camera preview size for the screen once initFromCamera has run; before that, both
 * getters return null.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Picks the camera's preview size: the supported size whose shape is closest to the screen's, and
 * among those the one closest to the screen's size.
 */
public class CameraConfigurationManager {
	private final Context context;
	private Point screenResolution;
	private Point previewSize;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	public void initFromCamera(Camera camera) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// preview sizes are given in landscape
		screenResolution = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
		previewSize = findBestPreviewSize(camera.getParameters().getSupportedPreviewSizes(), screenResolution);
	}

	public Point getPreviewSize() {
		return previewSize;
	}

	public Point getScreenResolution() {
		return screenResolution;
	}

	/**
	 * Keeps the first size whose width/height ratio beats the best so far by more than 0.01, or
	 * lies within 0.01 of it with a closer pixel area. For a 1920x1080 screen, 1440x1080 (ratio
	 * off by 0.44) loses to 1280x720 (ratio equal). That size then loses to 1920x1080 (same ratio,
	 * area off by 0 instead of 1152000). A null or empty list gives the screen size itself.
	 */
	static Point findBestPreviewSize(List<Camera.Size> sizes, Point screen) {
		if (sizes == null || sizes.isEmpty()) {
			return new Point(screen.x, screen.y);
		}
		double screenRatio = (double) screen.x / screen.y;
		Camera.Size best = null;
		double bestRatioDiff = Double.MAX_VALUE;
		long bestAreaDiff = Long.MAX_VALUE;
		for (Camera.Size s : sizes) {
			double ratioDiff = Math.abs((double) s.width / s.height - screenRatio);
			long areaDiff = Math.abs((long) s.width * s.height - (long) screen.x * screen.y);
			if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
				best = s;
				bestRatioDiff = ratioDiff;
				bestAreaDiff = areaDiff;
			}
		}
		return new Point(best.width, best.height);
	}
}
