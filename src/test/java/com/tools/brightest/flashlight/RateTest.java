/*
 * Runs two MainActivity instances on one device. Both read the same app preferences, so the open
 * count and the vote the rate stub records are shared between them. The first launch starts
 * nothing. The second starts RateDialogActivity and hides its rate button, and tapping that button
 * starts the prompt again. The prompt is then built from the intent the second launch started. Its
 * positive button stores the vote, opens the store page and finishes the prompt. When the first
 * activity resumes, its rate button is hidden as well.
 */
package com.tools.brightest.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.banana.lib.RateDialogActivity;
import com.tools.brightest.flashlight.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate prompt: shown from the second opening, from img_rate, and gone once the user voted. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    @Test
    public void ratePromptShowsFromTheSecondStartAndAVoteHidesTheButton() throws Exception {
        Host.device(true);
        Host.grantCamera();
        ActivityController<MainActivity> first = Host.launch();
        // The first opening is not past the prompt's threshold, so nothing starts and the rate
        // button stays visible.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        View firstRate = first.get().findViewById(R.id.img_rate);
        assertEquals(View.VISIBLE, firstRate.getVisibility());

        // The second launch counts as another opening, and this one starts the prompt.
        MainActivity second = Host.launch().get();
        Intent prompt = shadowOf(second).getNextStartedActivity();
        assertEquals(RateDialogActivity.class.getName(), prompt.getComponent().getClassName());
        View secondRate = second.findViewById(R.id.img_rate);
        assertEquals(View.INVISIBLE, secondRate.getVisibility());
        secondRate.performClick();
        assertEquals(RateDialogActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // The prompt activity is built from the exact intent the second launch started, extras
        // included.
        RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class, prompt).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.wait(0);
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());
        // Tapping Rate dismisses the dialog, and the dismiss listener finishes the activity.
        assertTrue(rate.isFinishing());

        // Resuming the first activity again hides its rate button once the vote is stored.
        first.pause().resume();
        assertEquals(View.INVISIBLE, firstRate.getVisibility());
    }
}
