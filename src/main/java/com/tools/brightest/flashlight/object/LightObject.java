/*
 * Wraps a FlashObject chosen by Android version and records whether the light was last switched on
 * or off.
 */
package com.tools.brightest.flashlight.object;

import android.content.Context;
import android.os.Build;

public class LightObject {

    private boolean mIsFlashOn;
    private boolean mIsStrobeOn;
    FlashObject mFlashObject;

    public LightObject(Context context) {
        // Lollipop is API level 21, so devices at level 21 or above get the above-Lollipop
        // implementation.
        if (isAboveLollipop()) {
            mFlashObject = new FlashObjectAboveLollipop(context);
        } else {
            mFlashObject = new FlashObjectBelowLollipop(context);
        }
    }

    public boolean isFlashOn() {
        return mIsFlashOn;
    }

    public void turnOnLight() {
        mFlashObject.turnOnFlash();
        // The flag is set only after the call returns, so an exception leaves it unchanged.
        mIsFlashOn = true;
    }

    public void turnOffLight() {
        mFlashObject.turnOffFlash();
        mIsFlashOn = false;
    }

    public boolean hasFlash() {
        return mFlashObject == null ? false : mFlashObject.hasFlash();
    }

    private static final boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void release() {
        mFlashObject.releaseFlash();
    }
}
