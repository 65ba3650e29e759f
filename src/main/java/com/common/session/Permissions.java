/*
 * Holds the camera and phone-call permission names in one shared array.
 */
package com.common.session;

import android.Manifest;

public class Permissions {

    // 所需危险权限
    public static final String[] REQUIRED_PERMISSIONS =
            new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE
            };

}
