/*
 * Checks MainActivity by launching it on Host's device with a flash, set up before each test. The
 * tests tap views, call its permission callback and drive its lifecycle. Results are read from the
 * torch, view visibility, drawable resource ids, dialogs, the settings Utils stores and the
 * intents the activity starts. launch starts without the camera permission, and start grants it
 * first. click runs due main-thread tasks after each tap, so assertions see its effect.
 */
package com.tools.brightest.flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.tools.brightest.flashlight.activity.MainActivity;
import com.tools.brightest.flashlight.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** What MainActivity does on its own: start, light modes, screen colour, settings, panel, refusal, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so that leavingTurnsTheLightOff can step the activity through pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a flash-equipped camera with its torch off and the sound counter
        // at zero.
        Host.device(true);
    }

    private void launch() {
        controller = Host.launch();
        activity = controller.get();
    }

    /**
     * Grants the camera permission before launching, so the activity may light the torch.
     */
    private void start() {
        Host.grantCamera();
        launch();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        Host.wait(0);
    }

    /**
     * Returns the resource of an ImageButton's image, which shows a setting's state.
     */
    private int image(int id) {
        return Host.resId(((ImageButton) view(id)).getDrawable());
    }

    /**
     * Returns the resource of a view's background; mode buttons show selected_background or
     * noselected_background.
     */
    private int background(int id) {
        return Host.resId(view(id).getBackground());
    }

    @Test
    public void startWithoutTheCameraAsksForItAndLightsNothing() {
        launch();
        // The screen is kept on even before the camera permission is granted.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        Host.wait(1000);
        // Without the permission, the torch stays off after the one-second auto-on delay.
        assertFalse(Host.torch());
    }

    @Test
    public void startLightsTheFlashAfterOneSecondWhenAutoOn() {
        start();
        // Flash mode is selected by default, and the torch lights between 500 and 1000 ms after
        // launch.
        assertEquals(R.drawable.selected_background, background(R.id.btn_mode_flash));
        Host.wait(500);
        assertFalse(Host.torch());
        Host.wait(500);
        assertTrue(Host.torch());
        assertEquals(R.drawable.button_on, image(R.id.btn_toggle_light));
    }

    @Test
    public void startWithAutoOnOffLeavesTheFlashOff() {
        // The setting is stored before launch, so the new activity reads it as off.
        Utils.setEnableAutoOn(app, false);
        start();
        Host.wait(1000);
        assertFalse(Host.torch());
        assertEquals(R.drawable.button_off, image(R.id.btn_toggle_light));
    }

    @Test
    public void modesKeepTheLightOnAndATapOnTheLitScreenTurnsItOff() {
        start();
        Host.wait(1000);
        // Screen mode turns the torch off, shows the full-screen light layer and hides the
        // controls.
        click(R.id.btn_mode_screen);
        assertFalse(Host.torch());
        assertEquals(View.VISIBLE, view(R.id.layout_light).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_control).getVisibility());
        assertEquals(R.drawable.selected_background, background(R.id.btn_mode_screen));
        assertEquals(R.drawable.noselected_background, background(R.id.btn_mode_flash));

        // Both mode lights the torch and keeps the screen layer visible.
        click(R.id.btn_mode_both);
        assertTrue(Host.torch());
        assertEquals(View.VISIBLE, view(R.id.layout_light).getVisibility());

        // A tap on the lit screen turns off both lights, returns the controls and resets the
        // toggle's image.
        click(R.id.layout_light);
        assertFalse(Host.torch());
        assertEquals(View.GONE, view(R.id.layout_light).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_control).getVisibility());
        assertEquals(R.drawable.button_off, image(R.id.btn_toggle_light));
    }

    @Test
    public void eachRowOfTheColourDialogSetsTheScreenLightsColour() {
        start();
        click(R.id.btn_mode_screen);
        // Each row pairs a row in the colour dialog with the colour resource it should apply.
        int[][] rows = {{R.id.layout_white, R.color.white}, {R.id.layout_red, R.color.red},
                {R.id.layout_green, R.color.green}, {R.id.layout_blue, R.color.blue},
                {R.id.layout_yellow, R.color.yellow}, {R.id.layout_pink, R.color.pink}};
        for (int[] row : rows) {
            click(R.id.change_screen_color);
            // Choosing a row closes the dialog; the light is then toggled on to read the layer's
            // colour and toggled off again for the next row.
            ShadowDialog.getLatestDialog().findViewById(row[0]).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            click(R.id.btn_toggle_light);
            assertEquals(app.getColor(row[1]), ((ColorDrawable) view(R.id.layout_light).getBackground()).getColor());
            click(R.id.btn_toggle_light);
        }
    }

    @Test
    public void settingsFlipPersistAndShowTheirState() {
        start();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(R.drawable.sound_on2, image(R.id.btn_toggle_sound));
        int sounds = Host.soundsPlayed;
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created from here on, so the test can check the
        // state of the one the tap opens.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        click(R.id.btn_toggle_sound);
        // Turning sound off still plays one sound for the tap, and the counter moves by exactly
        // one.
        assertEquals(sounds + 1, Host.soundsPlayed);
        Host.wait(1000); // the sound plays to its end, and its player is let go
        // END means the player was released after playing.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(Utils.getEnableSound(app));
        assertEquals(R.drawable.sound_off2, image(R.id.btn_toggle_sound));

        click(R.id.btn_toggle_vibration);
        // With sound now off, the vibration tap plays nothing; it vibrates once for 100 ms and
        // then stores the setting as off.
        assertEquals(sounds + 1, Host.soundsPlayed);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertFalse(Utils.getEnableVibration(app));
        assertEquals(R.drawable.vibrate_off, image(R.id.btn_toggle_vibration));
        // Waiting 100 ms lets that vibration end, so the next check shows the auto tap did not
        // vibrate.
        Host.wait(100);

        click(R.id.btn_toggle_auto);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(Utils.getEnableAutoOn(app));
        assertEquals(R.drawable.auto_off, image(R.id.btn_toggle_auto));

        // A fresh launch shows the stored states, which proves the settings persist.
        launch();
        assertEquals(R.drawable.sound_off2, image(R.id.btn_toggle_sound));
        assertEquals(R.drawable.vibrate_off, image(R.id.btn_toggle_vibration));
        assertEquals(R.drawable.auto_off, image(R.id.btn_toggle_auto));
        click(R.id.btn_toggle_sound);
        click(R.id.btn_toggle_vibration);
        click(R.id.btn_toggle_auto);
        assertTrue(Utils.getEnableSound(app) && Utils.getEnableVibration(app) && Utils.getEnableAutoOn(app));
        assertEquals(R.drawable.sound_on2, image(R.id.btn_toggle_sound));
        assertEquals(R.drawable.vibrate_on, image(R.id.btn_toggle_vibration));
        assertEquals(R.drawable.auto_on, image(R.id.btn_toggle_auto));
    }

    @Test
    public void advancedPanelShowsAndHides() {
        start();
        // Hiding the control board sets all three panels to INVISIBLE rather than GONE, and the
        // second tap makes them visible again.
        int[] panels = {R.id.layout_advance_option, R.id.layout_light_mode, R.id.layout_strobe};
        click(R.id.btn_toggle_control_board_visual);
        for (int panel : panels) {
            assertEquals(View.INVISIBLE, view(panel).getVisibility());
        }
        click(R.id.btn_toggle_control_board_visual);
        for (int panel : panels) {
            assertEquals(View.VISIBLE, view(panel).getVisibility());
        }
    }

    @Test
    public void refusedCameraChoosesScreenModeAndOffersTheAppsSettings() {
        launch();
        // Robolectric records the camera permission request as a started activity carrying
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The test calls the result callback directly with request code 1102 and a denial; the
        // activity falls back to screen mode and offers a dialog.
        activity.onRequestPermissionsResult(1102, camera, denied);
        assertEquals(R.drawable.selected_background, background(R.id.btn_mode_screen));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.open_app_grant_permission), shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.wait(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(1102, camera, denied);
        // The positive button opens this app's details page in the system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.wait(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // When the system may still show the rationale, a denial raises no dialog; the reset
        // clears the earlier dialog, so the null result proves no new one appeared.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowAlertDialog.reset();
        activity.onRequestPermissionsResult(1102, camera, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingTurnsTheLightOff() {
        start();
        Host.wait(1000);
        assertTrue(Host.torch());
        // Going through pause, resume, pause, stop and destroy must leave the torch off.
        controller.pause().resume().pause().stop().destroy();
        assertFalse(Host.torch());
    }
}
