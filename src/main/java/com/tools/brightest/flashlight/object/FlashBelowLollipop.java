/*
 * Drives the device flash through the legacy android.hardware.Camera API. The constructor opens
 * the default camera. Torch on and off work by setting the flash mode in the camera parameters and
 * then starting or stopping the preview. isFlashAvailable inspects those parameters, and close
 * releases the camera.
 */
package com.tools.brightest.flashlight.object;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.List;

public class FlashBelowLollipop {
    /**
     * Null when Camera.open() threw or after close() succeeded; isFlashAvailable returns false in
     * that case.
     */
    public Camera mCam = null;
    private Context mContext;

    public FlashBelowLollipop(Context context) {
        mContext = context;
        try {
            mCam = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            mCam = null;
        }
    }

    public void turnOnFlashLight() {
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Camera.Parameters p = mCam.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCam.setParameters(p);
            // The preview is started after torch mode is applied; turnOffFlashLight reverses both
            // steps in the same order.
            mCam.startPreview();
        }
    }

    public void turnOffFlashLight() {
        Camera.Parameters params = mCam.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCam.setParameters(params);
        mCam.stopPreview();
    }


    public boolean isFlashAvailable() {
        if (mCam == null) return false;
        Camera.Parameters parameters = mCam.getParameters();
        if (parameters.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // A camera whose only supported mode is off, e.g. ["off"], counts as having no flash, as
        // does a null or empty list.
        if ((supportedFlashModes == null) || (supportedFlashModes.isEmpty()) || ((supportedFlashModes.size() == 1) &&
                supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        }
        return true;
    }

    public void close() {
        try {
            mCam.release();
            mCam = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
