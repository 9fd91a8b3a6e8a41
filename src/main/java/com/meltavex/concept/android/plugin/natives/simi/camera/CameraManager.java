/*
 * Drives one android.hardware.Camera for a capture screen. Opening picks a preview size that
 * matches the screen's aspect ratio and a picture size that matches the preview's. It then sizes a
 * centred FrameLayout to the preview, applies both sizes, starts preview and starts auto focus.
 * One of openCamera, openCameraById or switchCamera must run before capture, focus or mode calls,
 * and closeCamera ends the session. All paths share the camera, the previewing flag, the chosen
 * sizes and one CameraListener, which hears preview, focus, shutter, picture and error events.
 */
package com.meltavex.concept.android.plugin.natives.simi.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装相机操作方法
 */
@SuppressWarnings("deprecation")
public class CameraManager implements SensorEventListener {
	/**
	 * Source of display metrics, configuration and the sensor service; every size and focus
	 * computation reads screen pixels from it.
	 */
	Context context;

	private String tag;

	/**
	 * Latest accelerometer x and y values, written by onSensorChanged once capture has registered
	 * this object as a sensor listener.
	 */
	float tiltX, tiltY;
	Sensor accelerometer;
	SensorManager sensorManager;

	/**
	 * Target folder for captured pictures: the Camera folder inside DCIM on external storage,
	 * ending in a separator so a file name can be appended directly.
	 */
	String storagePath = Environment.getExternalStorageDirectory()
			+ File.separator + Environment.DIRECTORY_DCIM + File.separator
			+ "Camera" + File.separator;
	/**
	 * Base name of the last saved picture, reset on each capture to "simi_" plus the current time
	 * in milliseconds.
	 */
	String label; // "simi_"

	/**
	 * Null whenever no device is held; the open methods only open a new one when it is null, and
	 * closeCamera sets it back to null after release.
	 */
	private Camera camera = null;
	// the facing of the open camera (Camera.CameraInfo.CAMERA_FACING_*)
	private int cameraFacing;
	/**
	 * Picked by choosePreviewSize; the picture size and the layout params are both derived from
	 * it.
	 */
	private Camera.Size previewSize;
	/**
	 * Null when no supported picture size is within 0.01 of the preview ratio; applyParamsAndStart
	 * then leaves the device's picture size unchanged.
	 */
	private Camera.Size pictureSize;
	/**
	 * Result of createPreviewLayoutParams, refreshed on each fresh open or switch, for the caller
	 * to apply to its preview view.
	 */
	public FrameLayout.LayoutParams previewLayoutParams;

	/**
	 * Holds the object from the latest create call; each call replaces it.
	 */
	private static CameraManager instance;

	/**
	 * Looks up the accelerometer and makes sure the picture folder exists. It also logs the brand,
	 * model, SDK level, density, screen resolution and the named ratio of that resolution.
	 */
	private CameraManager(Context context) {
		new Camera.ShutterCallback() {

			public void onShutter() {
			}
		};
		new Camera.PictureCallback() {

			public void onPictureTaken(byte[] data, Camera camera) {
			}
		};
		this.context = context;
		this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.previewing = false;
		
		File file = new File(storagePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		CommonUtil.logStringPair("品牌", Build.BRAND);
		CommonUtil.logStringPair("型号", Build.MODEL);
		CommonUtil.logKeyValue("版本", Build.VERSION.SDK_INT);
		CommonUtil.logKeyValue("屏幕密度", this.context.getResources().getDisplayMetrics().density);

		StringBuilder builder = new StringBuilder();
		// describeRatio receives the height as w and the width as h, so it classifies
		// width/height; a 1080-wide, 1920-high screen gives 0.5625 and logs "1920*1080——(16:9)".
		builder.append(context.getResources().getDisplayMetrics().heightPixels)
				.append("*")
				.append(context.getResources().getDisplayMetrics().widthPixels)
				.append("——")
				.append(describeRatio(context.getResources().getDisplayMetrics().heightPixels, context.getResources().getDisplayMetrics().widthPixels));
		CommonUtil.logStringPair("屏幕分辨率", builder.toString());
	}

	/**
	 * Always builds a new manager and stores it as the static instance; an earlier manager is not
	 * closed here.
	 */
	public static CameraManager create(Context context) {
		CameraManager.instance = new CameraManager(context);
		return CameraManager.instance;
	}

	/**
	 * Pins x into 0..max, checking the upper bound first: clamp(-40, 800) gives 0 and clamp(900,
	 * 800) gives 800. With max below zero, any x above max comes back as max.
	 */
	private static int clamp(int x, int max) {
		if (x > max) {
			return max;
		}
		return x < 0 ? 0 : x;
	}

	/**
	 * Opens the camera id that CameraUtil.getCameraIdByFacing returns for cameraId, but only when
	 * none is held. When a camera is already held, its earlier sizes are kept and only the
	 * parameters and preview are reapplied.
	 */
	public final void openCameraById(SurfaceHolder holder, int cameraId) throws IOException {

		CommonUtil.logMessage("openCamera");
		if (null == camera) {
			camera = Camera.open(CameraUtil.getCameraIdByFacing(cameraId));
			cameraFacing = cameraId;
			// The surface has to be set before applyParamsAndStart starts the preview.
			camera.setPreviewDisplay(holder);

			// 按指定规则选择预览分辨率 & 相片输出分辨率
			previewSize = choosePreviewSize(camera.getParameters());
			// The picture follows the preview's aspect ratio so the saved photo frames what the
			// preview showed.
			pictureSize = choosePictureSize(camera.getParameters(), previewSize);

			// 创建预览视图的布局参数对象
			previewLayoutParams = createPreviewLayoutParams(previewSize);

		}

		// 指定分辨率 & 预览监听 & 控制预览显示 方向
		applyParamsAndStart();
	}
	
	/**
	 * Same flow as openCameraById but with Camera.open(), which opens the first back-facing
	 * camera; cameraFacing is left as it was.
	 */
	public final void openCamera(SurfaceHolder holder) throws IOException {

		CommonUtil.logMessage("openCamera");
		if (null == camera) {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);

			// 按指定规则选择预览分辨率 & 相片输出分辨率
			previewSize = choosePreviewSize(camera.getParameters());
			pictureSize = choosePictureSize(camera.getParameters(), previewSize);

			// 创建预览视图的布局参数对象
			previewLayoutParams = createPreviewLayoutParams(previewSize);

		}

		// 指定分辨率 & 预览监听 & 控制预览显示 方向
		applyParamsAndStart();
	}

	/**
	 * Fits the landscape-ordered preview size into the upright screen. Preview 1920x1080 on a
	 * 1080x2340 screen gives 1920*1080/1080 = 1920 < 2340, so the result is 1080x1920. On a
	 * 1080x1800 screen, 1920 is too tall, so the width becomes 1080*1800/1920 = 1012 by integer
	 * division and the height stays 1800.
	 */
	private FrameLayout.LayoutParams createPreviewLayoutParams(Camera.Size size) {
		Context context = this.context;

		FrameLayout.LayoutParams params;

		// FILL_PARENT is overwritten below by concrete pixel sizes; only the centred gravity
		// survives from this setup.
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;

		int sw = context.getResources().getDisplayMetrics().widthPixels;
		int sh = context.getResources().getDisplayMetrics().heightPixels;

		// size.width is treated as the long side that lines up with the screen height, as in
		// portrait; this is the aspect comparison done in integers.
		if (size.width * sw / size.height < sh) {
			sh = size.width * sw / size.height;
		} else {
			sw = size.height * sh / size.width;
		}

		params.width = sw;
		params.height = sh;

		return params;
	}

	/**
	 * Recreates the picture folder if it was removed after construction; runs before each file
	 * write.
	 */
	private void ensureDirectory() {
		File file = new File(storagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Order matters: sizes and display orientation are set before startPreview, and autoFocus runs
	 * last because the camera only focuses while previewing.
	 */
	private void applyParamsAndStart() {
		Camera.Parameters parameters = this.camera.getParameters();
		if (null != previewSize) {
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}
		if (null != pictureSize) {
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
		}

		// Portrait turns the preview 90 degrees so the sensor's landscape image stands upright;
		// focusOnTouch applies the same turn when mapping touch points.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait
			camera.setDisplayOrientation(90);
		} else {
			// Landscape
			camera.setDisplayOrientation(0);
		}
		camera.setParameters(parameters);

		startPreview();

		autoFocus();
	}

	/**
	 * Tracks the largest picture size whose width/height equals the preview ratio exactly and,
	 * separately, the largest within 0.01; the larger of the two by pixel count wins. With a
	 * 1280x720 preview, 4160x2340 and 1600x900 both match exactly, so 4160x2340 is kept; 4000x3000
	 * is ignored.
	 */
	private Camera.Size choosePictureSize(Camera.Parameters parameters,
			Camera.Size previewSize) {
		Camera.Size sizePresent = null, sizeSub = null;
		// Needs a non-null preview size; this ratio drives every comparison below.
		float ratio = 1.0f * (float) previewSize.width / (float) previewSize.height;
		float midVal;
		List<Camera.Size> listPicSize = parameters.getSupportedPictureSizes();

		for (int i = 0; i < listPicSize.size(); i++) {
			Camera.Size size = listPicSize.get(i);
			String label = "SupportedPictureSize" + i;
			CommonUtil.logStringPair(label, size.width + "," + size.height + describePictureSize(size.width, size.height));

			midVal = 1.0f * size.width / size.height;
			// Exact float equality is tested first, so an exact match never also lands in sizeSub.
			if (midVal == ratio) {
				if (sizePresent == null) {
					sizePresent = size;
				} else {
					if (size.width * size.height > sizePresent.width * sizePresent.height) {
						sizePresent = size;
					}
				}
			} else if (Math.abs(midVal - ratio) < 0.01f) {
				if (sizeSub == null) {
					sizeSub = size;
				} else {
					if (size.width * size.height > sizeSub.width * sizeSub.height) {
						sizeSub = size;
					}
				}
			}
		}

		if (null != sizePresent) {
			CommonUtil.logStringPair("Default Picture Size", sizePresent.width + "," + sizePresent.height);
		} else {
			CommonUtil.logStringPair("Default Picture Size", "null");
		}
		if (null != sizeSub) {
			CommonUtil.logStringPair("Backup Picture Size", sizeSub.width + "," + sizeSub.height);
		} else {
			CommonUtil.logStringPair("Backup Picture Size", "null");
		}

		if (null != sizePresent && null != sizeSub) {
			// On a pixel-count tie the near match is returned.
			return sizePresent.width * sizePresent.height > sizeSub.width * sizeSub.height ? sizePresent : sizeSub;
		} else {
			// Both null gives null, which applyParamsAndStart treats as leaving the picture size
			// unchanged.
			return null == sizePresent ? sizeSub : sizePresent;
		}
	}

	/**
	 * Preference order: a size equal to screen height x width returns at once; then the largest
	 * exact screen-ratio size; then the largest within 0.01; then the largest within 0.01 of 4:3.
	 * A 1080x1920 screen gives 1.7777778, so 1920x1080 returns immediately. Without that size,
	 * 1280x720 would win as an exact match.
	 */
	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		
		final float ASPECT_TOLERANCE = 0.01f;
		
		Camera.Size sizePresent = null, sizeSub = null, sizeFourThree = null;

		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// Long side over short side, so the value does not depend on the current orientation;
		// preview sizes are compared as width over height.
		float maxAspect = (float) Math.max(w, h) / (float) Math.min(w, h);
		float ratio;
		// A size within tolerance of both the screen ratio and 4:3 goes to the screen-ratio
		// buckets, because those are checked first.
		float maxAspect2 = 1.3333334f; // 4/3

		List<Camera.Size> listPreviewSize = parameters.getSupportedPreviewSizes();

		// 先输出全部支持的预览尺寸
		for (int i = 0; i < listPreviewSize.size(); i++) {
			Camera.Size size = listPreviewSize.get(i);
			String label = "SupportedPreviewSize" + i;
			CommonUtil.logStringPair(label, size.width + "," + size.height + describeScreenRatio(size.width, size.height));
		}

		for (int i = 0; i < listPreviewSize.size(); i++) {
			Camera.Size size = listPreviewSize.get(i);

			// Preview sizes come in landscape order, so an exact screen fit means width equals
			// screen height and height equals screen width.
			if (size.width == h && size.height == w) {
				return size; // 恰好支持，无需进行适当等比缩放
			}

			ratio = (float) size.width / (float) size.height;
			if (ratio == maxAspect) {
				if (sizePresent == null) {
					sizePresent = size;
				} else {
					if (size.width * size.height > sizePresent.width * sizePresent.height) {
						sizePresent = size;
					}
				}
			} 
			else if (Math.abs(ratio - maxAspect) < ASPECT_TOLERANCE) {
				if (sizeSub == null) {
					sizeSub = size;
				} else {
					if (size.width * size.height > sizeSub.width * sizeSub.height) {
						sizeSub = size;
					}
				}
			} 
			else if (Math.abs(ratio - maxAspect2) < ASPECT_TOLERANCE) {
				if (null == sizeFourThree) {
					sizeFourThree = size;
				} else {
					if (size.width * size.height > sizeFourThree.width * sizeFourThree.height) {
						sizeFourThree = size;
					}
				}
			}
		}

		if (null != sizePresent) {
			CommonUtil.logStringPair("Default Preview Size", sizePresent.width + "," + sizePresent.height);
		} else {
			CommonUtil.logStringPair("Default Preview Size", "null");
		}
		if (null != sizeSub) {
			CommonUtil.logStringPair("Backup Preview Size", sizeSub.width + "," + sizeSub.height);
		} else {
			CommonUtil.logStringPair("Backup Preview Size", "null");
		}

		if (null != sizePresent) {
			return sizePresent;
		}
		return null != sizeSub ? sizeSub : sizeFourThree;
	}

	/**
	 * 描述宽高比例，并与屏幕尺寸对比
	 */
	private String describeScreenRatio(int w, int h) {

		// Stays true only when one of the named ratios matched; unknown ratios skip the fit
		// checks.
		boolean isFitScreen = true;
		StringBuilder desc = new StringBuilder();

		// Height over width, so 16:9 shows as 0.5625 and 4:3 as 0.75; the first named ratio within
		// 0.01 wins, and any non-zero distance from it is appended.
		double ratio = 1.0 * h / w;
		double diff;

		desc.append("——");

		diff = Math.abs(ratio - 1.0f);
		if (diff < 0.01) {
			desc.append("(1:1)");
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 4.0 / 5) < 0.01) {
			desc.append("(5:4)");
			diff = Math.abs(ratio - 4.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 0.75) < 0.01) {
			desc.append("(4:3)");
			diff = Math.abs(ratio - 0.75);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 2.0 / 3) < 0.01) {
			desc.append("(3:2)");
			diff = Math.abs(ratio - 2.0 / 3.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 10.0 / 16) < 0.01) {
			desc.append("(16:10)");
			diff = Math.abs(ratio - 10.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 3.0 / 5) < 0.01) {
			desc.append("(5:3)");
			diff = Math.abs(ratio - 3.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 9.0 / 16) < 0.01) {
			desc.append("(16:9)");
			diff = Math.abs(ratio - 9.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else {
			isFitScreen = false;
			desc.append("(未知) - 宽高比例：" + ratio);
		}

		if (isFitScreen) {
			// Uses the same landscape-to-portrait swap as choosePreviewSize: 1920x1080 on a
			// 1080x1920 screen gives " = [fit screen][perfect]", while matching one side only
			// gives the first tag.
			if (h == context.getResources().getDisplayMetrics().widthPixels
					|| w == context.getResources().getDisplayMetrics().heightPixels) {
				desc.append(" = [fit screen]");
			}
			if (h == context.getResources().getDisplayMetrics().widthPixels
					&& w == context.getResources().getDisplayMetrics().heightPixels) {
				desc.append("[perfect]");
			}
		}

		return desc.toString();
	}

	/**
	 * 描述宽高比例
	 */
	private static String describeRatio(int w, int h) {

		// Same ratio table as describeScreenRatio, without the leading separator and without the
		// screen comparison.
		StringBuilder desc = new StringBuilder();
		double ratio = 1.0 * h / w;
		double diff;

		diff = Math.abs(ratio - 1.0f);
		if (diff < 0.01) {
			desc.append("(1:1)");
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 4.0 / 5) < 0.01) {
			desc.append("(5:4)");
			diff = Math.abs(ratio - 4.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 0.75) < 0.01) {
			desc.append("(4:3)");
			diff = Math.abs(ratio - 0.75);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 2.0 / 3) < 0.01) {
			desc.append("(3:2)");
			diff = Math.abs(ratio - 2.0 / 3.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 10.0 / 16) < 0.01) {
			desc.append("(16:10)");
			diff = Math.abs(ratio - 10.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 3.0 / 5) < 0.01) {
			desc.append("(5:3)");
			diff = Math.abs(ratio - 3.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 9.0 / 16) < 0.01) {
			desc.append("(16:9)");
			diff = Math.abs(ratio - 9.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else {
			desc.append("(未知) - 宽高比例：" + ratio);
		}
		 
		return desc.toString();
	}

	/**
	 * 描述相片尺寸的宽高比例和像素数（百万）
	 */
	private static String describePictureSize(int w, int h) {

		StringBuilder desc = new StringBuilder();

		double ratio = 1.0 * h / w;
		// Integer division first drops everything below 10000 pixels, then 0.5 is added and the
		// sum divided by 100: 4032x3024 = 12192768 gives 1219, then 1219.5 / 100 = 12.195.
		float pixelOrder = (float) ((w * h / 10000) + 0.5) / 100;
		double diff;

		// 4:3 => 1.0f * 3 / 4 = 0.75
		// 16:9 => 1.0f * 9 / 16 = 0.5625
		// 1:1 => 1.0f * 1 / 1 = 1.0f

		desc.append("——");

		diff = Math.abs(ratio - 1.0f);
		if (diff < 0.01) {
			desc.append("(1:1) (" + pixelOrder + "M) ");
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 4.0 / 5) < 0.01) {
			desc.append("(5:4) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 4.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 0.75) < 0.01) {
			desc.append("(4:3) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 0.75);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 2.0 / 3) < 0.01) {
			desc.append("(3:2) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 2.0 / 3.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 10.0 / 16) < 0.01) {
			desc.append("(16:10) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 10.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 3.0 / 5) < 0.01) {
			desc.append("(5:3) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 3.0 / 5.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else if (Math.abs(ratio - 9.0 / 16) < 0.01) {
			desc.append("(16:9) (" + pixelOrder + "M) ");
			diff = Math.abs(ratio - 9.0 / 16.0);
			if (diff != 0) {
				desc.append(" ~ 误差比例：" + diff);
			}
		} else {
			// Unknown ratios still show the pixel count, followed by the raw height/width value.
			desc.append("(未知) (" + pixelOrder + "M) ");
			desc.append(" - 宽高比例：" + ratio);
		}

		return desc.toString();
	}

	/**
	 * Stops preview and accelerometer updates before release; with no camera open it only logs and
	 * unregisters.
	 */
	public final void closeCamera() {
		stopPreview();
		sensorManager.unregisterListener(this);

		CommonUtil.logMessage("closeCamera");
		if (null != camera) {
			// Nulling the field after release lets the next open call open a device again.
			camera.release();
			camera = null;
		}

	}

	/**
	 * 使用默认回调自动对焦
	 */
	public final void autoFocus() {
		// Passes the shared callback, so a failed focus in auto mode keeps retrying through this
		// method.
		CommonUtil.logMessage("autoFocus");
		startAutoFocus(autoFocusCallback);
	}

	/**
	 * 自动对焦
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

		// Built with the no-argument constructor, so it posts to the looper of the thread that
		// constructs the manager.
		private Handler handler = new Handler() {
		};

		// Reports every result to the listener first, then schedules a retry only for a failure
		// while the focus mode is "auto".
		public void onAutoFocus(boolean success, Camera camera) {

			if (null != CameraManager.this.cameraListener) {
				CameraManager.this.cameraListener.onFocus(success);
			}

			// 对焦失败时再次对焦
			if (!success && "auto".equals(camera.getParameters().getFocusMode())) {
				// 每次对焦要间隔一段时间
				this.handler.postDelayed(new Runnable() {
					public void run() {
						// The retry ten seconds later is skipped if closeCamera has nulled the
						// camera by then.
						if (null != CameraManager.this.camera) {
							CameraManager.this.autoFocus();
						}
					}
				}, 10000);
			}
		}
	};

	private static final float RATIO_TOLERANCE = 0.01f;

	/**
	 * True between startPreview and the next stopPreview or capture; it keeps preview from being
	 * started or stopped twice.
	 */
	private boolean previewing;
	/**
	 * A single listener; setCameraListener replaces it, and every call site checks it for null.
	 */
	private CameraListener cameraListener;

	/**
	 * What the camera screen hears: camera opened, preview started, focus result, shutter, the
	 * taken picture, or an error. Each does nothing unless overridden.
	 */
	public static abstract class CameraListener {
		public void onCameraOpened() {
		}

		public void onPreviewStarted() {
		}

		public void onFocus(boolean success) {
		}

		public void onShutter() {
		}

		public void onComplete(Bitmap picture) {
		}

		public void onError(String message) {
		}
	}

	@Deprecated
	private Camera.ShutterCallback shutterCallback;

	@Deprecated
	private Camera.PictureCallback rawPictureCallback;

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		// onShutter fires when the JPEG bytes arrive, because capture passes no shutter callback
		// to takePicture.
		public void onPictureTaken(final byte[] data, Camera camera) {
			if (null != CameraManager.this.cameraListener) {
				CameraManager.this.cameraListener.onShutter();
			}

			// A millisecond timestamp gives each picture its own file unless two arrive within the
			// same millisecond.
			label = "simi_" + System.currentTimeMillis();
			CommonUtil.logStringPair("label", label);

			final byte[] rawData = data;

			try {
				CommonUtil.logStringPair("BytesCount", Integer.toString(rawData.length));
				// the camera hands the picture as JPEG: kept as is under DCIM/Camera/<label>.jpg
				ensureDirectory();
				FileOutputStream out = new FileOutputStream(storagePath + label + ".jpg");
				// The finally closes the stream even when write throws; the exception still
				// reaches the outer catch.
				try {
					out.write(rawData);
				} finally {
					out.close();
				}

				// If decoding throws, the JPEG is already on disk and the listener gets onError
				// instead of onComplete.
				Bitmap bmPic = CommonUtil.img2bitmap(rawData);

				if (null != CameraManager.this.cameraListener) {
					CameraManager.this.cameraListener.onComplete(bmPic);
				}

				camera.cancelAutoFocus();

			} catch (Exception e) {
				if (null != CameraManager.this.cameraListener) {
					CameraManager.this.cameraListener.onError(e.toString());
				} else {
					CommonUtil.logStringPair("Exception", e.toString());
				}
			}

		}
	};

	/**
	 * Switches to FOCUS_MODE_AUTO when supported, writing parameters only if the mode differs,
	 * then starts one focus pass. Returns false without focusing when auto is unsupported. A null
	 * callback is replaced by one that only logs the outcome. Needs an open camera.
	 */
	public final boolean startAutoFocus(final Camera.AutoFocusCallback autoFocusCallback) {

		Camera.Parameters parameters = this.camera.getParameters();
		List<String> supportFocusModeList = parameters.getSupportedFocusModes();

		CommonUtil.logKeyValue("AutoExposureLock", parameters.getAutoExposureLock());
		CommonUtil.logKeyValue("AutoWhiteBalanceLock", parameters.getAutoWhiteBalanceLock());

		// 仅在支持自动模式时对焦
		if (supportFocusModeList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

			if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				this.camera.setParameters(parameters);
			}

			if (autoFocusCallback != null) {
				this.camera.autoFocus(autoFocusCallback);
			} else {
				CommonUtil.logMessage("mAutoFocusCallback is null");
				this.camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean b, Camera camera) {
						if (b) {
							CommonUtil.logStringPair("onAutoFocus", "success");
						} else {
							CommonUtil.logStringPair("onAutoFocus", "failed");
						}
					}
				});
			}

			return true;
		}

		return false;
	}

	/**
	 * 拍照，并开始监听加速度传感器
	 */
	public final void capture() {

		// takePicture stops the preview, so the flag is cleared to let startPreview start it again
		// later.
		this.previewing = false;

		// 模拟用户按下快门进行拍取
		this.camera.takePicture(null, null, pictureCallback);
		// Accelerometer updates continue until closeCamera unregisters this listener.
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Rounds each edge to the nearest int into the caller's Rect, replacing its previous values.
	 */
	private static void toRect(RectF rawRect, Rect toNewRect) {
		toNewRect.left = Math.round(rawRect.left);
		toNewRect.top = Math.round(rawRect.top);
		toNewRect.right = Math.round(rawRect.right);
		toNewRect.bottom = Math.round(rawRect.bottom);
	}

	/**
	 * 以 (x, y) 为中心计算 266x266 的对焦区域，并通过 matrix 映射到 rect
	 */
	private static void computeFocusRect(int areaWidth, int areaHeight, int x, int y, int width, int height,
			Rect rect, Matrix matrix) {
		// Places a 266-pixel square centred on (x, y) and shifts it back inside the view at the
		// edges: x = 50 with width 1080 gives left = clamp(-83, 814) = 0.
		int left = clamp(x - 133, width - 266);
		int top = clamp(y - 133, height - 266);
		RectF rectF = new RectF(left, top, left + 266, top + 266);
		matrix.mapRect(rectF);
		toRect(rectF, rect);
	}

	/**
	 * 生成从对焦坐标系 (-1000~1000) 到视图坐标系的变换矩阵
	 */
	private static void prepareMatrix(Matrix matrix, int orientation, int width, int height) {
		// Maps focus space to view space: mirror x, turn 90 degrees, scale 2000 units to the view
		// size, move the origin to the centre. Focus point (1000, 0) becomes (-1000, 0), then (0,
		// -1000), then (0, -height/2), then (width/2, 0), the top centre.
		matrix.setScale(-1f, 1f);
		matrix.postRotate(90f);
		matrix.postScale(width / 2000f, height / 2000f);
		matrix.postTranslate(width / 2f, height / 2f);
	}

	/**
	 * Maps a 266-pixel square around the touch from view coordinates into focus space and sets it
	 * as both the focus and the metering area. Does nothing before ICS or on devices without focus
	 * areas.
	 */
	private void focusAt(MotionEvent event, int width, int height) { // 从(0,0)到(width-1,height-1)
		if (CameraUtil.isIcsOrLater() && this.camera.getParameters().getMaxNumFocusAreas() != 0) {

			Matrix matrixNew1 = new Matrix();
			Matrix matrixNew2 = new Matrix();
			matrixNew2.setScale(-1f, 1f);
			matrixNew2.postRotate(90f);
			matrixNew2.postScale(width / 2000f, height / 2000f);
			matrixNew2.postTranslate(width / 2f, height / 2f);
			// invert puts the view-to-focus mapping into matrixNew1, since the matrix just built
			// goes from focus to view.
			matrixNew2.invert(matrixNew1);

			ArrayList<Camera.Area> foci = new ArrayList<Camera.Area>();
			int x = Math.round(event.getX());
			int y = Math.round(event.getY());

			if (foci.size() == 0) {
				// The single area, weight 1, starts with an empty Rect that toRect fills in place
				// below.
				foci.add(new Camera.Area(new Rect(), 1));
			}

			Rect areaRect = foci.get(0).rect;

			int cx = x - 133;
			int cy = y - 133;
			int cw = clamp(cx, width - 266);
			int ch = clamp(cy, height - 266);
			RectF rectF = new RectF(cw, ch, cw + 266, ch + 266);

			matrixNew1.mapRect(rectF);
			toRect(rectF, areaRect);

			Camera.Parameters params = this.camera.getParameters();
			params.setFocusAreas(foci);
			params.setMeteringAreas(foci);
			// A RuntimeException from setParameters is caught and dropped, so the caller sees no
			// error when the area is rejected.
			try {
				this.camera.setParameters(params);
			} catch (RuntimeException e) {
			}
		}
	}

	/**
	 * 对于支持的设备，调用此方法后将触发一次针对点击坐标系的对焦动作
	 * 
	 * @param e
	 *            当前触摸控件的事件
	 */
	public final void focusOnTouch(MotionEvent e) {

		// Sets a 20-unit square around the raw touch point, scaled by the full display size; it
		// sets areas only and does not start a focus pass.
		if (CameraUtil.isIcsOrLater()) {

			Camera.Parameters parameters = this.camera.getParameters();

			CommonUtil.logKeyValue("MaxNumFocusAreas", parameters.getMaxNumFocusAreas());

			CommonUtil.logKeyValue("getMaxNumMeteringAreas", parameters.getMaxNumMeteringAreas());

			CommonUtil.logKeyValue("AutoExposureLock", parameters.getAutoExposureLock());

			CommonUtil.logKeyValue("AutoWhiteBalanceLock", parameters.getAutoWhiteBalanceLock());

			if (parameters.getMaxNumFocusAreas() != 0) {

				// 将屏幕坐标映射到 (-1000, -1000) ~ (1000, 1000) 的对焦坐标系
				int ax = (int) (2000 * e.getRawX() / this.context.getResources().getDisplayMetrics().widthPixels - 1000);
				int ay = (int) (2000 * e.getRawY() / this.context.getResources().getDisplayMetrics().heightPixels - 1000);
				// Focus areas are in sensor coordinates. In portrait the preview shows the sensor image
				// turned 90 degrees (applyParamsAndStart): the screen's y runs along the sensor's x and
				// its x against the sensor's y.
				if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// Continuing the example in portrait, (0, -500) becomes ax = -500 and ay = 0.
					int screenX = ax;
					ax = ay;
					ay = -screenX;
				}
				// The front camera's preview is mirrored along the sensor's x.
				if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// The front camera turns (-500, 0) into (500, 0); the back camera keeps it.
					ax = -ax;
				}
				CommonUtil.logStringPair("FocusAreas", new StringBuilder("ax:").append(ax).append(",ay:").append(ay).toString());

				Rect areaRect1 = new Rect(ax - 10, ay - 10, ax + 10, ay + 10);
				Camera.Area foce1 = new Camera.Area(areaRect1, 1);
				List<Camera.Area> foceList = new ArrayList<Camera.Area>();
				foceList.add(foce1);
				parameters.setFocusAreas(foceList);
				parameters.setMeteringAreas(foceList);

				// Reads the areas back from the same Parameters object only to log them; nothing
				// reaches the camera until setParameters below.
				Camera.Area tmpArea = parameters.getFocusAreas().get(0);
				Rect r = tmpArea.rect;
				tmpArea = parameters.getMeteringAreas().get(0);
				Rect r2 = tmpArea.rect;
				CommonUtil.logStringPair("FocusAreas", r.left + "," + r.top + "," + r.right + "," + r.bottom);
				CommonUtil.logStringPair("MeteringAreas", r2.left + "," + r2.top + "," + r2.right + "," + r2.bottom);

				try {
					this.camera.setParameters(parameters);
				} catch (RuntimeException x) {

				}
			}
		}

	}

	/**
	 * Replaces any earlier listener; null stops all callbacks.
	 */
	public final void setCameraListener(CameraListener cameraListener) {
		this.cameraListener = cameraListener;
	}

	private void startPreview() {
		CommonUtil.logMessage("startPreview");
		// onPreviewStarted below fires even when preview was already running, since only the
		// startPreview call is guarded.
		if (null != this.camera && !this.previewing) {
			this.camera.startPreview();
			this.previewing = true;
		}
		if (null != this.cameraListener) {
			this.cameraListener.onPreviewStarted();
		}
	}

	private void stopPreview() {
		CommonUtil.logMessage("stopPreview");
		if (null != this.camera && this.previewing) {
			this.camera.stopPreview();
			this.previewing = false;
		}
	}

	/**
	 * Always releases the current camera, then runs the open sequence for the new facing,
	 * recomputing sizes and previewLayoutParams. Unlike openCameraById, it never reuses a held
	 * camera.
	 */
	public final void switchCamera(SurfaceHolder holder, int cameraFacing) throws IOException {

		CommonUtil.logMessage("switchCamera");
		// closeCamera also resets previewing, so applyParamsAndStart starts the new preview.
		this.closeCamera();
		this.camera = Camera.open(CameraUtil.getCameraIdByFacing(cameraFacing));
		this.cameraFacing = cameraFacing;
		this.camera.setPreviewDisplay(holder);

		// 按指定规则选择预览分辨率 & 相片输出分辨率
		this.previewSize = choosePreviewSize(camera.getParameters());
		this.pictureSize = choosePictureSize(camera.getParameters(), this.previewSize);

		// 创建预览视图的布局参数对象
		this.previewLayoutParams = createPreviewLayoutParams(this.previewSize);

		// 指定分辨率 & 预览监听 & 控制预览显示 方向
		this.applyParamsAndStart();

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Indices 0 and 1 are acceleration along the device's x and y axes; z is not kept.
		this.tiltX = event.values[0];
		this.tiltY = event.values[1];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Applied at once through a get-modify-set round trip on the parameters; needs an open camera.
	 */
	public final void setFlashMode(String flashMode) {
		Camera.Parameters parameters = this.camera.getParameters();
		parameters.setFlashMode(flashMode);
		this.camera.setParameters(parameters);
	}

	/**
	 * 设置对焦模式
	 */
	public final void setFocusMode(String focusMode) {
		// A mode other than "auto" lasts until the next startAutoFocus switches back to auto where
		// supported; the failed-focus retry runs only in auto mode.
		Camera.Parameters parameters = this.camera.getParameters();
		parameters.setFocusMode(focusMode);
		this.camera.setParameters(parameters);
	}

}
