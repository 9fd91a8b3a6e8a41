/*
 * Answers device questions needed before opening a camera: API-level checks against Gingerbread
 * and Ice Cream Sandwich, and lookups that map a facing constant to a camera id by asking
 * Camera.getCameraInfo about each index from 0 to getNumberOfCameras() - 1.
 */
package com.meltavex.concept.android.plugin.natives.simi.camera;

import android.hardware.Camera;
import android.os.Build;

/**
 * 拍照用的工具类
 */
public class CameraUtil {
    public static boolean hasSdkAboveNine() {
        // GINGERBREAD is API level 9, so this is true from level 10 upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @SuppressWarnings("deprecation")
    private static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Scans every index without stopping, so with several front cameras the highest id wins; stays
     * -1 when none is found.
     */
    private static int getFrontCameraId() {
        int result = -1;
        int count = getCameraCount();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = i;
            }
        }
        return result;
    }

    private static int getBackCameraId() {
        int result = -1;
        int count = getCameraCount();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                result = i;
            }
        }
        return result;
    }

    // 有该朝向的摄像头时返回该摄像头的编号，否则返回 0
    public static int getCameraIdByFacing(int position) {
        int cameraCount = getCameraCount();
        // The first index whose facing equals position is returned, e.g. with camera 0 facing back
        // and camera 1 facing front, CAMERA_FACING_FRONT gives 1 and CAMERA_FACING_BACK gives 0.
        for (int cameraId = 0; cameraId < cameraCount; cameraId++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == position) {
                return cameraId;
            }
        }
        return 0;
    }
}
