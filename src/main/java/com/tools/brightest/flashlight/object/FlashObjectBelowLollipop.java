/*
 * Adapts FlashBelowLollipop to the FlashObject contract and forwards each operation to its
 * matching method. Construction opens the camera through that class, so if the open succeeded the
 * camera stays held until releaseFlash calls close.
 */
package com.tools.brightest.flashlight.object;

import android.content.Context;

public class FlashObjectBelowLollipop extends FlashObject {
    private FlashBelowLollipop mFlashBelowLollipop;

    public FlashObjectBelowLollipop(Context context) {
        mFlashBelowLollipop = new FlashBelowLollipop(context);
    }

    @Override
    public void turnOnFlash() {
        mFlashBelowLollipop.turnOnFlashLight();
    }

    @Override
    public void turnOffFlash() {
        mFlashBelowLollipop.turnOffFlashLight();
    }

    @Override
    public boolean hasFlash() {
        return mFlashBelowLollipop.isFlashAvailable();
    }

    @Override
    public void releaseFlash() {
        mFlashBelowLollipop.close();
    }
}
