/*
 * Adapts a FlashAboveLollipop to the FlashObject contract. It builds that object from the given
 * context and forwards each of the four operations to its matching method, adding no state or
 * checks of its own.
 */
package com.tools.brightest.flashlight.object;

import android.content.Context;

public class FlashObjectAboveLollipop extends FlashObject {
    private FlashAboveLollipop mFlashAboveLollipop;

    public FlashObjectAboveLollipop(Context context) {
        mFlashAboveLollipop = new FlashAboveLollipop(context);
    }

    @Override
    public void turnOnFlash() {
        mFlashAboveLollipop.turnOnFlashLight();
    }

    @Override
    public void turnOffFlash() {
        mFlashAboveLollipop.turnOffFlashLight();
    }

    @Override
    public boolean hasFlash() {
        return mFlashAboveLollipop.isFlashAvailable();
    }

    @Override
    public void releaseFlash() {
        mFlashAboveLollipop.close();
    }
}
