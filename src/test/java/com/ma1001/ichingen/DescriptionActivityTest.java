/*
 * Reaches DescriptionActivity the two ways the app does: by casting lines by hand in PlayActivity,
 * and by the archive button on the start screen after a cast. Each built description is checked
 * for its name, texts and line images. The order of the cast string is carried through to the six
 * images.
 */
package com.ma1001.ichingen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    /**
     * Ordered from hexDesc0, so image i stands for character i of the line string.
     */
    private static final int[] LINES = {R.id.hexDesc0, R.id.hexDesc1, R.id.hexDesc2, R.id.hexDesc3, R.id.hexDesc4, R.id.hexDesc5};

    /** Casts the lines by hand in Play and returns the intent of its Description button. */
    private static Intent castByHand(PlayActivity play, String lines) {
        // Switches Play to manual entry. Each character then picks the unbroken button for 1 and
        // the broken button for 0, and idle(0) runs the work each click posts before the next
        // click.
        play.findViewById(R.id.manualButton).performClick();
        for (char line : lines.toCharArray()) {
            play.findViewById(line == '1' ? R.id.unbrokenButton : R.id.brokenButton).performClick();
            PlayActivityTest.idle(0);
        }
        play.findViewById(R.id.descButton).performClick();
        return shadowOf(play).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void describesAHexagramCastByHand() {
        PlayActivity play = PlayActivityTest.play();
        Intent intent = castByHand(play, "100010");
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();

        assertEquals("3. Difficulty at the Beginning", text(description, R.id.name));
        assertEquals(description.getString(R.string.h3_prev), text(description, R.id.prev));
        assertEquals(description.getString(R.string.h3_vladimirova), text(description, R.id.desc));
        assertEquals(description.getString(R.string.h3_name), text(description, R.id.resume_name));
        assertEquals(description.getString(R.string.h3_resume), text(description, R.id.resume));
        TextView prev = (TextView) description.findViewById(R.id.prev);
        // Index 0 of getCompoundDrawables is the left drawable, which must come from the
        // hexagram's picture.
        assertEquals(R.drawable.chzhun_03, shadowOf(prev.getCompoundDrawables()[0]).getCreatedFromResId());
        for (int i = 0; i < 6; i++) {
            ImageView line = (ImageView) description.findViewById(LINES[i]);
            // For "100010", images 0 and 4 show h_1 and the rest show h_0.
            assertEquals("100010".charAt(i) == '1' ? R.drawable.h_1 : R.drawable.h_0, shadowOf(line.getDrawable()).getCreatedFromResId());
        }

        // Coming back from the description closes Play.
        shadowOf(play).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(play.isFinishing());
    }

    @Test
    public void archiveOpensTheLastHexagramOnceOneIsCast() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Robolectric starts each test with empty preferences, so nothing has been cast and the
        // archive button is off.
        assertFalse(main.findViewById(R.id.archiveButton).isEnabled());

        main.findViewById(R.id.playButton).performClick();
        // Main is paused and stopped while Play runs and restarted afterwards, as on a device. The
        // test needs the archive button enabled once Main returns, so that state must be set again
        // on the return, not only in onCreate.
        controller.pause().stop();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        castByHand(play, "111111");
        controller.restart().resume();

        assertTrue(main.findViewById(R.id.archiveButton).isEnabled());
        main.findViewById(R.id.archiveButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
        // Six unbroken lines open hexagram 1.
        assertEquals("1. The Creative", text(description, R.id.name));
    }
}
