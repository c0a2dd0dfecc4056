/*
 * Common contract that lets callers switch, query and release a flash.
 */
package com.tools.brightest.flashlight.object;

public abstract class FlashObject {
    public abstract void turnOnFlash();

    public abstract void turnOffFlash();

    public abstract boolean hasFlash();

    public abstract void releaseFlash();
}
