/*
 * Plays the device and launcher for the tests under Robolectric. device sets up the single
 * simulated camera, the torch state and the media player, and grantCamera grants the permission;
 * the tests here call both before launch. wait advances the main looper, and torch and resId read
 * results back. soundsPlayed is static state shared across tests, and device resets it.
 */
package com.tools.brightest.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.tools.brightest.flashlight.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The host's part that Android's launcher and the device play, done under Robolectric. */
public class Host {
    /**
     * This is the id of the only camera device adds; torch() reads its state and FlashTest removes
     * it.
     */
    public static final String CAMERA_ID = "0";
    /**
     * Counts the data sources the shadow media player resolved since the last device call, one per
     * sound file opened.
     */
    public static int soundsPlayed;

    /** A device whose back camera has a flash or not, its torch off, with sound files the media player opens. */
    public static void device(boolean hasFlash) throws CameraAccessException {
        // A back-facing lens with FLASH_INFO_AVAILABLE equal to hasFlash; FlashAboveLollipop
        // chooses a camera only when that value is TRUE.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, hasFlash);
        shadowOf(cameraManager()).addCamera(CAMERA_ID, characteristics);
        // Starts the torch in a known off state, so torch() reads false before the app acts.
        cameraManager().setTorchMode(CAMERA_ID, false);
        soundsPlayed = 0;
        // The provider runs once for each data source a player is given, which makes it a counter
        // of sounds opened.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            soundsPlayed++;
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    public static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts MainActivity as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        // setup() runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Moves the main looper's clock ahead by millis and runs every task due by then; 0 runs only
     * the tasks already due.
     */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static CameraManager cameraManager() {
        return (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Returns the state last set through setTorchMode for CAMERA_ID.
     */
    public static boolean torch() {
        return shadowOf(cameraManager()).getTorchMode(CAMERA_ID);
    }

    /** The resource that a drawable was made from. */
    public static int resId(Drawable drawable) {
        // Returns the resource id the drawable was loaded from, so tests compare it with
        // R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
