/*
 * Tests PlayActivity's two ways of casting. Throw draws each line from three coins on a timed
 * sequence. Manual entry adds lines from two buttons, with a clear button that takes the last one
 * back. Helpers step the main looper so each stage can be checked, and the saved hexagram is read
 * back from the default preferences.
 */
package com.ma1001.ichingen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private static final int[] LINES = {R.id.hex0, R.id.hex1, R.id.hex2, R.id.hex3, R.id.hex4, R.id.hex5};

    /** Opens Play from the start screen's Play button. */
    static PlayActivity play() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.playButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    /**
     * A zero wait runs only tasks already due, not tasks posted with a delay.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper one task at a time until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    static int shown(PlayActivity play, int id) {
        return shadowOf(((ImageView) play.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns an empty string when no hexagram was saved.
     */
    static String saved() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("hexagram", "");
    }

    @Test
    public void throwDrawsSixLinesFromTheCoinsAndSavesTheHexagram() {
        PlayActivity play = play();
        play.findViewById(R.id.throwButton).performClick();

        for (int i = 0; i < 6; i++) {
            final int line = i;
            // Line i exists once the hexagram string has i + 1 characters.
            runUntil(() -> play.hexagram.length() > line);
            int heads = 0;
            for (int coin : new int[] {R.id.coin0, R.id.coin1, R.id.coin2}) {
                heads += shown(play, coin) == R.drawable.coin_heads ? 1 : 0;
            }
            // Two or three heads give an unbroken 1, and one or none give a broken 0. For example,
            // heads, heads, tails gives 1.
            assertEquals(heads >= 2 ? '1' : '0', play.hexagram.charAt(i));
            assertEquals(View.INVISIBLE, play.findViewById(R.id.descButton).getVisibility());

            // The line image shows only after its character is added, in a later task.
            runUntil(() -> play.findViewById(LINES[line]).getVisibility() == View.VISIBLE);
            assertEquals(heads >= 2 ? R.drawable.h_1 : R.drawable.h_0, shown(play, LINES[i]));
        }
        runUntil(() -> play.findViewById(R.id.descButton).getVisibility() == View.VISIBLE);
        // The hexagram is saved under "hexagram" as the same string, after the sixth line.
        assertEquals(play.hexagram.toString(), saved());
    }

    @Test
    public void backStopsTheThrows() {
        PlayActivity play = play();
        play.findViewById(R.id.throwButton).performClick();
        runUntil(() -> play.hexagram.length() == 1);
        play.onBackPressed();
        // Back comes after the first line. The 20-second wait gives any throws still queued time
        // to run, so the hidden first line and the empty save show they were stopped.
        idle(20000);

        assertEquals(View.INVISIBLE, play.findViewById(R.id.hex0).getVisibility());
        assertEquals("", saved());
    }

    @Test
    public void manualLinesClearAndSix() {
        PlayActivity play = play();
        play.findViewById(R.id.manualButton).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.manualLayout).getVisibility());
        View clear = play.findViewById(R.id.clearButton);
        clear.performClick();
        // Clearing before any line is cast must leave Play working.
        idle(0);

        int[] buttons = {R.id.unbrokenButton, R.id.brokenButton, R.id.brokenButton, R.id.brokenButton, R.id.unbrokenButton};
        for (int button : buttons) {
            play.findViewById(button).performClick();
            idle(0);
        }
        assertEquals(R.drawable.h_1, shown(play, R.id.hex0));
        assertEquals(R.drawable.h_0, shown(play, R.id.hex1));
        clear.performClick();
        assertEquals(View.INVISIBLE, play.findViewById(R.id.hex4).getVisibility());

        play.findViewById(R.id.brokenButton).performClick();
        idle(0);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.descButton).getVisibility());
        play.findViewById(R.id.brokenButton).performClick();
        idle(0);
        // Two more broken lines make six lines, 100000, which shows the Description button and
        // saves the hexagram.
        assertEquals(View.VISIBLE, play.findViewById(R.id.descButton).getVisibility());
        assertEquals("100000", saved());
    }
}
