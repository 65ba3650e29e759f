package com.common.utils;

import android.hardware.Camera;

public class DeviceUtils {

    /**
     * Whether the camera can be opened now; it is released again straight away.
     */
    public static boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
