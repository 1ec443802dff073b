/*
 * Tests the start screen's paths. The first launch, with no "start" preference, opens the
 * instructions after the delay. A later launch only reveals the buttons. Each social button opens
 * its address. Results from the instructions are fed back with receiveResult, as the system would
 * do on return.
 */
package com.ma1001.ichingen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Uses fresh preferences, so this is a first launch. Idling for the delay lets the delayed
     * work start the instructions.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.startButtonsDelay));
        return main;
    }

    @Test
    public void firstLaunchOpensInstructionsAndContinueGoesToPlay() {
        MainActivity main = launch();
        View buttons = main.findViewById(R.id.buttonsLayout);
        // The buttons stay hidden while the first-launch instructions are open.
        assertEquals(View.INVISIBLE, buttons.getVisibility());

        Intent instructions = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), instructions.getComponent().getClassName());
        // Built from Main's own intent, so the showContinue extra it sends is what makes the
        // button visible.
        InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class, instructions).setup().get();
        View continueButton = screen.findViewById(R.id.continueButton);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // RESULT_OK reveals the buttons and goes straight on to Play.
        shadowOf(main).receiveResult(instructions, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromFirstInstructionsShowsTheButtons() {
        MainActivity main = launch();
        Intent instructions = shadowOf(main).getNextStartedActivity();
        // Back from the instructions gives RESULT_CANCELED: the buttons show, but Play does not
        // start.
        shadowOf(main).receiveResult(instructions, Activity.RESULT_CANCELED, null);

        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
        // The instructions intent was already taken, so null means nothing new started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // From the Instructions button, the continue button stays hidden.
        main.findViewById(R.id.instructionButton).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class, again).setup().get();
        // The button is GONE, not INVISIBLE, because the extra is missing and the layout's default
        // stays.
        assertEquals(View.GONE, screen.findViewById(R.id.continueButton).getVisibility());
    }

    @Test
    public void laterLaunchShowsTheButtonsAfterTheDelayWithTheVersion() {
        // Seeding "start" makes this a later launch, with no instructions.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("start", "1").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
        // The buttons stay hidden until the delay passes.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.startButtonsDelay));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A recreated activity shows the buttons at once.
        main = controller.recreate().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
    }

    @Test
    public void socialButtonsOpenTheirAddresses() {
        MainActivity main = launch();
        int[] buttons = {R.id.fbButton, R.id.vkButton, R.id.maButton, R.id.gpButton};
        // The last button opens this app's market page, built from its package name.
        String[] addresses = {main.getString(R.string.facebook_uri), main.getString(R.string.vkontakte_uri),
                main.getString(R.string.ma1001_uri), "market://details?id=com.ma1001.ichingen"};
        // Drops the first-launch instructions intent so that each click below reads its own
        // intent.
        shadowOf(main).getNextStartedActivity();

        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }
}
