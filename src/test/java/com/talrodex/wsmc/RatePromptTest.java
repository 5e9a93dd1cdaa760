/*
 * Checks when RatePrompt shows its rating dialog, moving the shadow clock to control elapsed time.
 * Launches come from Host.startMain or from direct RatePrompt.showIfDue calls. The first test
 * finds no dialog on the seventh launch at three days less a minute, and a dialog on the eighth at
 * three days; it then follows Rate now to the store. The second test checks that Later starts the
 * count over and that No, thanks ends the prompts.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.talrodex.wsmc.utility.RatePrompt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RatePrompt reads the device clock, which ShadowSystemClock moves once its package is instrumented. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talrodex.wsmc.utility")
public class RatePromptTest {

    private MainActivity activity;

    private String label(int button) {
        return Host.dialog().getButton(button).getText().toString();
    }

    @Test
    public void shownAfterSevenLaunchesAndThreeDaysRateOpensStore() {
        Host.deviceReady();
        for (int i = 0; i < 6; i++) {
            Host.startMain(0);
            assertNull(Host.dialog());
        }
        // Three days less one minute keeps the seventh launch just short of the time limit; one
        // more minute brings the total to exactly three days.
        ShadowSystemClock.advanceBy(Duration.ofDays(3).minusMinutes(1));
        Host.startMain(0);
        assertNull(Host.dialog());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        activity = Host.startMain(0);
        AlertDialog dialog = Host.dialog();
        // Rate now sits on the NEGATIVE button and No, thanks on POSITIVE, so the taps below use
        // those constants.
        assertEquals("Rate now", label(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Later", label(DialogInterface.BUTTON_NEUTRAL));
        assertEquals("No, thanks", label(DialogInterface.BUTTON_POSITIVE));

        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.talrodex.wsmc", store.getDataString());
    }

    /**
     * Moves the clock three days, then calls showIfDue count times on the same activity; the first
     * count - 1 calls must show nothing, and the last call's dialog, or null, is returned.
     */
    private AlertDialog launches(int count) {
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        for (int i = 1; i < count; i++) {
            RatePrompt.showIfDue(activity);
            assertNull(Host.dialog());
        }
        RatePrompt.showIfDue(activity);
        return Host.dialog();
    }

    @Test
    public void laterAsksAgainNeverStops() {
        Host.deviceReady();
        activity = Host.startMain(0);
        assertNotNull(launches(6));
        Host.tap(DialogInterface.BUTTON_NEUTRAL);
        assertNull(Host.dialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Seven calls, not six, are needed after Later, so the count starts over.
        assertNotNull(launches(7));
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After No, thanks, even twenty more calls three days on show nothing.
        assertNull(launches(20));
    }
}
