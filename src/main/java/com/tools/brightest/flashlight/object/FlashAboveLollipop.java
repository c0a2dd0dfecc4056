/*
 * Switches the camera torch through the camera2 CameraManager. The constructor picks the first
 * camera whose characteristics report a flash and keeps its id. The on and off methods pass that
 * id to setTorchMode. A null id means no flash was found or the lookup threw; isFlashAvailable
 * reports this and close sets it.
 */
package com.tools.brightest.flashlight.object;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class FlashAboveLollipop {
    private CameraManager mCameraManager;
    private String mCameraId = null;

    public FlashAboveLollipop(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : mCameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals counts a missing FLASH_INFO_AVAILABLE value (null) as no
                // flash, so such a camera is skipped.
                if (Boolean.TRUE.equals(mCameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    mCameraId = cameraId;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCameraId = null;
        }
    }

    public void turnOnFlashLight() {
        setTorchMode(true);
    }

    public void turnOffFlashLight() {
        setTorchMode(false);
    }

    private void setTorchMode(boolean enabled) {
        try {
            mCameraManager.setTorchMode(mCameraId, enabled);
        } catch (CameraAccessException e) {
            // The checked CameraAccessException becomes unchecked, so a camera that is gone or
            // busy reaches the caller as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public boolean isFlashAvailable() {
        return mCameraId != null;
    }

    public void close() {
        mCameraId = null;
    }
}
