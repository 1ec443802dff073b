/*
 * Drives AppRater through real MainActivity launches under Robolectric. It seeds its "apprater"
 * preferences directly to move the launch count and the first-launch time.
 */
package com.ma1001.ichingen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private SharedPreferences rater;

    @Before
    public void notFirstLaunch() {
        // Marks the app as already started so MainActivity skips the first-launch instructions,
        // leaving the rate dialog as the only dialog a launch can bring.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("start", "1").commit();
        rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Launches the start screen past its delay and returns the rate dialog, if one shows. */
    private AlertDialog launch() {
        // Idling for the start delay lets the launch's delayed work run before the dialog is read.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.startButtonsDelay));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cleared so that a later launch which shows nothing returns null rather than this dialog.
        ShadowAlertDialog.reset();
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void daysAgo(int days) {
        // Moves the first launch back by whole days. Four days passes the three-day limit.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void asksOnlyOnceLaunchesAndDaysAreEnough() {
        for (int i = 0; i < 6; i++) {
            assertNull(launch());
        }
        assertNull("seven launches, but on the first day", launch());

        daysAgo(4);
        // This is the eighth launch, with the first launch four days back, so the count of 8 and
        // the time both pass.
        AlertDialog dialog = launch();
        assertTrue(dialog.isShowing());

        // Remind me later: the count starts over.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        // The default of -1 tells a stored zero apart from a missing key.
        assertEquals(0, rater.getLong("launch_count", -1));
        // The count is now 1 after the reset, well below seven.
        assertNull(launch());
    }

    @Test
    public void neverAsksAgainAfterNoThanks() {
        // Six are stored, so the next launch counts seven.
        rater.edit().putLong("launch_count", 6).commit();
        daysAgo(4);
        click(launch(), AlertDialog.BUTTON_NEGATIVE);

        // A count far past seven still shows nothing, so the dontshowagain flag wins over both
        // limits.
        rater.edit().putLong("launch_count", 100).commit();
        assertNull(launch());
    }

    @Test
    public void rateOpensTheMarketAndNeverAsksAgain() {
        rater.edit().putLong("launch_count", 6).commit();
        daysAgo(4);
        click(launch(), AlertDialog.BUTTON_POSITIVE);

        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ma1001.ichingen", market.getDataString());
        assertNull(launch());
    }
}
