/*
 * Wraps the back camera for the scanner as one application-wide instance. init creates it once;
 * openDriver opens the camera, attaches the surface and picks the preview size; startPreview and
 * stopPreview toggle the preview; closeDriver releases the camera. Frames and focus results come
 * one per request: requestPreviewFrame and requestAutoFocus store a handler and a message code,
 * and each callback sends one message and then clears its handler. The framing rectangle is
 * computed lazily from the screen size and cached until openDriver resets it, then scaled into
 * preview coordinates for buildLuminanceSource.
 */
package com.meltavex.concept.android.barcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the QR scanner: opens it with a preview size close to the screen's, hands
 * single preview frames and auto-focus results to a handler, and knows the framing rectangle (the
 * square the viewfinder shows, where codes are decoded) in screen and in preview coordinates. The
 * scanner runs in landscape, like the camera's preview frames.
 */
public final class CameraManager {
    /**
     * Bounds for the side of the framing square, in screen pixels.
     */
    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 720;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point previewResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler focusHandler;
    private int focusMessage;

    /**
     * Sends one message per request and then forgets the handler, so a frame that arrives without
     * a fresh request is dropped.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && previewResolution != null) {
                handler.obtainMessage(previewMessage, previewResolution.x, previewResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    /**
     * Each autoFocus request gives its handler one delayed message; the receiver decides whether
     * to focus again.
     */
    private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = focusHandler;
            if (handler != null) {
                // focus again a little later
                handler.sendMessageDelayed(handler.obtainMessage(focusMessage, success), 1500L);
                focusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        // The application context is kept because the single instance outlives any activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Only the first init creates the manager; later contexts are ignored, and get returns
        // null before any init.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // The preview display is set on every call, even when the camera was already open.
        camera.setPreviewDisplay(holder);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);
        screenResolution = size;
        Camera.Parameters parameters = camera.getParameters();
        previewResolution = bestPreviewSize(parameters.getSupportedPreviewSizes(), screenResolution);
        parameters.setPreviewSize(previewResolution.x, previewResolution.y);
        camera.setParameters(parameters);
        // The cached rectangles are cleared because the screen or preview size may have changed.
        framingRect = null;
        framingRectInPreview = null;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // previewing is cleared together with the camera, so startPreview works after the next
            // openDriver.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The preview callback and both handlers are cleared, so a callback arriving after the
            // stop sends nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            focusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Focuses once; handler gets message what some time after the result. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            focusHandler = handler;
            focusMessage = what;
            try {
                camera.autoFocus(focusCallback);
            } catch (RuntimeException e) {
                // fixed-focus cameras
                focusHandler = null;
            }
        }
    }

    /** The square codes are read in, centred on the screen, 5/8 of its shorter side. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                return null;
            }
            // Example: a 1280x720 screen gives 720*5/8 = 450, which is within 240..720, so left =
            // 415 and top = 135 for a square 450 pixels on a side.
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            side = Math.max(MIN_FRAME, Math.min(MAX_FRAME, side));
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The framing rectangle in the coordinates of the preview frames. */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || previewResolution == null) {
                return null;
            }
            // Each edge is scaled by the width or height ratio, with integer division rounding
            // down. Example: on a 1920x1080 screen left is 622 and top is 202; with a 1280x720
            // preview they become 414 and 134.
            Rect rect = new Rect(frame);
            rect.left = rect.left * previewResolution.x / screenResolution.x;
            rect.right = rect.right * previewResolution.x / screenResolution.x;
            rect.top = rect.top * previewResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * previewResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The part of a preview frame (NV21) inside the framing rectangle, for the decoder. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            // Without a framing rectangle the whole frame is decoded.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }

    static Point bestPreviewSize(List<Camera.Size> sizes, Point screen) {
        // The screen is compared in landscape, with the longer side as width, like the preview
        // frames; a null or empty list falls back to the screen size itself.
        int screenW = Math.max(screen.x, screen.y);
        int screenH = Math.min(screen.x, screen.y);
        if (sizes == null || sizes.isEmpty()) {
            return new Point(screenW, screenH);
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // Scores each size by the sum of its width and height differences; strict < keeps the
            // earliest size on ties. Example: for a 1920x1080 screen, 1280x720 scores 1000 and
            // 1920x1088 scores 8, so 1920x1088 wins.
            long diff = Math.abs(s.width - screenW) + Math.abs(s.height - screenH);
            if (diff < bestDiff) {
                best = s;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
