/*
 * Shows a live preview from a camera it is handed and owns that camera until the surface goes
 * away. The constructor applies the preview size from CameraConfigurationManager and a 15 fps
 * rate, so the camera must be non-null. Then the SurfaceHolder callbacks run in order:
 * surfaceCreated attaches the display, surfaceChanged starts the preview, and surfaceDestroyed
 * stops and releases the camera. The camera field is nulled whenever it is released, and the later
 * callbacks check for null.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {
    private static String tag = "DY";
    private Camera camera;
    private CameraConfigurationManager configManager;
    private SurfaceHolder surfaceHolder;

    public CameraPreview(Context context, Camera camera) {
        super(context);

        this.camera = camera;
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers were required for camera preview surfaces before Android 3.0; later
        // versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        configManager = new CameraConfigurationManager(context);
        configManager.initFromCamera(this.camera);
        Point point = configManager.getPreviewSize();
        int width = point.x;
        int height = point.y;
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFrameRate(15);
        this.camera.setParameters(parameters);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                }
            });
        } catch (IOException e) {
            // After a failed attach the camera is released here, so the null checks in
            // surfaceChanged and surfaceDestroyed skip it.
            camera.release();
            camera = null;
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
