/*
 * Launches MainActivity on Host's simulated device and taps its buttons. It reads the outcome from
 * the shadow CameraManager's torch state and from the resource ids of the buttons' drawables.
 * start, click and lightButton are the steps the tests share. await polls against a real-time
 * deadline, because the strobe's torch changes are awaited in wall-clock time rather than by
 * advancing the looper clock. The last test skips the activity and drives FlashObjectBelowLollipop
 * directly through the old Camera API.
 */
package com.tools.brightest.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.tools.brightest.flashlight.activity.MainActivity;
import com.tools.brightest.flashlight.object.FlashObject;
import com.tools.brightest.flashlight.object.FlashObjectBelowLollipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The camera's flash: light on/off, strobe, no flash, and the old Camera API's path. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {
    /**
     * This is the application Robolectric built for this test; the old-API test hands it to
     * FlashObjectBelowLollipop.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * The second of looper time lets the delayed auto-on run, so tests begin with the torch
     * already lit; MainActivityTest shows it lighting between 500 and 1000 ms.
     */
    private void start(boolean hasFlash) throws Exception {
        Host.device(hasFlash);
        Host.grantCamera();
        activity = Host.launch().get();
        Host.wait(1000);
    }

    /**
     * Host.wait(0) runs what the click posted, so the caller's assertions see its effect.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.wait(0);
    }

    /**
     * Returns the resource the toggle's image was loaded from, to compare with
     * R.drawable.button_on or button_off.
     */
    private int lightButton() {
        return Host.resId(((ImageButton) activity.findViewById(R.id.btn_toggle_light)).getDrawable());
    }

    /**
     * Gives a condition 10000 ms of wall-clock time; the assertion fails with "timed out" on the
     * first check after the deadline.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Host.wait(0); // the main thread runs what the strobe posts
            Thread.sleep(5);
        }
    }

    @Test
    public void lightButtonSwitchesTheTorch() throws Exception {
        start(true);
        // Auto-on has already lit the torch during start's one-second wait.
        assertTrue(Host.torch());
        click(R.id.btn_toggle_light);
        assertFalse(Host.torch());
        assertEquals(R.drawable.button_off, lightButton());
        click(R.id.btn_toggle_light);
        assertTrue(Host.torch());
        assertEquals(R.drawable.button_on, lightButton());
    }

    @Test
    public void cameraErrorShowsTheWarning() throws Exception {
        start(true);
        // Once the camera is removed from the shadow manager, the toggle's torch call can no
        // longer reach it, and the test expects the in-use warning toast.
        shadowOf(Host.cameraManager()).removeCamera(Host.CAMERA_ID);
        click(R.id.btn_toggle_light);
        assertEquals(activity.getString(R.string.other_app_using_camera_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strobeFlashesTheTorchUntilTurnedOff() throws Exception {
        start(true);
        SeekBar level = activity.findViewById(R.id.seekbar_strobe_level);
        assertFalse(level.isEnabled());
        // The level bar is disabled until strobe is on, and it starts at progress 3.
        assertEquals(3, level.getProgress());
        // This holds only for a maximum of 6 or less, for example 700 - 6 * 100 = 100.
        assertTrue(700 - level.getMax() * 100 > 0);

        click(R.id.btn_toggle_strobe);
        assertTrue(level.isEnabled());
        level.setProgress(level.getMax());
        // Off, on, off again proves at least one full flash cycle at the highest level.
        await(() -> !Host.torch());
        await(Host::torch);
        await(() -> !Host.torch());

        for (int i = 0; i < 10; i++) { // off and on again at once: a new strobe starts each time
            // The first tap takes no wait, so the light goes off and on again with no main-thread
            // task run in between.
            activity.findViewById(R.id.btn_toggle_light).performClick();
            click(R.id.btn_toggle_light);
            assertEquals(R.drawable.button_on, lightButton());
            await(Host::torch);
            Host.wait(0); // what the strobe posted as it started
        }
        // Turning the light off must stop the strobe, so the torch settles off.
        click(R.id.btn_toggle_light);
        assertEquals(R.drawable.button_off, lightButton());
        await(() -> !Host.torch());

        // Leaving strobe disables the bar again and leaves the torch off.
        click(R.id.btn_toggle_strobe);
        assertFalse(level.isEnabled());
        assertFalse(Host.torch());
    }

    @Test
    public void noFlashLeavesOnlyTheScreenMode() throws Exception {
        start(false);
        assertFalse(activity.findViewById(R.id.btn_mode_flash).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_mode_both).isEnabled());
        assertEquals(activity.getString(R.string.no_flash_available), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.selected_background, Host.resId(activity.findViewById(R.id.btn_mode_screen).getBackground()));
        assertFalse(Host.torch());
    }

    @Test
    public void oldCameraApiLightsTheTorchAndReportsNoFlash() {
        // This test drives FlashObjectBelowLollipop without an activity, with the camera-flash
        // feature reported as present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.Parameters parameters = Camera.open().getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        // With only FLASH_MODE_OFF supported, hasFlash is false; adding FLASH_MODE_TORCH makes it
        // true, so torch support is what counts.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
        assertFalse(new FlashObjectBelowLollipop(app).hasFlash());

        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        FlashObject flash = new FlashObjectBelowLollipop(app);
        assertTrue(flash.hasFlash());
        flash.turnOnFlash();
        // The assertions read the same Parameters object the test configured, which shows the
        // flash object writes its mode to the camera's parameters.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        flash.turnOffFlash();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        // The camera opened by the flash object is released at the end.
        flash.releaseFlash();
    }
}
