/*
 * Checks whether the camera can be used by opening it and releasing it again straight away.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * 能打开摄像头返回true（用完马上释放）
     */
    public static boolean isCameraCanUse() {
        try {
            Camera camera = Camera.open();
            // Camera.open can return null when the device has no back-facing camera, and that also
            // counts as not usable.
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
