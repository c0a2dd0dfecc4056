/*
 * Builds MainActivity step by step under Robolectric, on Host's device with a flash and the camera
 * granted. It checks the banner and the more-apps button between lifecycle steps and after a tap
 * that shows the interstitial.
 */
package com.tools.brightest.flashlight;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tools.brightest.flashlight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner and the interstitial behind the "more apps" button. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void adsShowOnceLoadedAndMoreAppsShowsTheInterstitial() throws Exception {
        Host.device(true);
        Host.grantCamera();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        View banner = controller.get().findViewById(R.id.adView);
        View moreApps = controller.get().findViewById(R.id.img_more_apps);
        // Only create has run so far, so the banner is still GONE.
        assertEquals(View.GONE, banner.getVisibility());

        controller.start().resume().visible();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, moreApps.getVisibility());

        moreApps.performClick();
        // The tap hides the button at once. It shows again only after the main-thread tasks that
        // are due run, which Host.wait(0) does.
        assertEquals(View.INVISIBLE, moreApps.getVisibility());
        Host.wait(0);
        assertEquals(View.VISIBLE, moreApps.getVisibility());
    }
}
