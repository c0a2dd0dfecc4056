/*
 * Launches MainActivity as the launcher does on a device with a flash. After one second of looper
 * time it prints the selected light mode, the light button's state and the torch state, then
 * asserts that the torch is on.
 */
package com.tools.brightest.flashlight;

import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.tools.brightest.flashlight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android's launcher does, on a device with a flash, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightExample {
    @Test
    public void start() throws Exception {
        Host.device(true);
        Host.grantCamera();
        MainActivity activity = Host.launch().get();
        Host.wait(1000);

        // "none" remains if no mode button has the selected background.
        String mode = "none";
        int[] modeButtons = {R.id.btn_mode_screen, R.id.btn_mode_flash, R.id.btn_mode_both};
        for (int id : modeButtons) {
            if (Host.resId(activity.findViewById(id).getBackground()) == R.drawable.selected_background) {
                // The button's entry name without its prefix gives the mode; for example,
                // btn_mode_flash yields "flash".
                mode = activity.getResources().getResourceEntryName(id).substring("btn_mode_".length());
            }
        }
        ImageButton light = activity.findViewById(R.id.btn_toggle_light);
        boolean lightOn = Host.resId(light.getDrawable()) == R.drawable.button_on;
        System.out.println("MainActivity started: mode " + mode + ", light " + (lightOn ? "on" : "off")
                + ", torch " + (Host.torch() ? "on" : "off"));
        assertTrue(Host.torch());
    }
}
