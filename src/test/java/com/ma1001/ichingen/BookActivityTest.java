/*
 * Opens the book through MainActivity's book button. For two hexagrams it checks the number each
 * button shows and the line string its click sends to DescriptionActivity.
 */
package com.ma1001.ichingen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    @Test
    public void buttonsShowTheirNumbersAndOpenTheirDescriptions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookButton).performClick();
        // BookActivity is built from the intent Main started, so the launch path itself is tested.
        BookActivity book = Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // gua12: lower Zhen 100, upper Gen 001; gua33: lower Kun 000, upper Qian 111.
        int[] buttons = {R.id.gua12, R.id.gua33};
        String[] numbers = {"27", "12"};
        String[] lines = {"100001", "000111"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = (Button) book.findViewById(buttons[i]);
            // The label comes from hexagram_<lines>, so the lines "100001" must read 27.
            assertEquals(numbers[i], button.getText().toString());
            button.performClick();
            // Taking each intent off the queue makes the next iteration read the intent from its
            // own click.
            Intent intent = shadowOf(book).getNextStartedActivity();
            assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(lines[i], intent.getStringExtra("hexagram"));
        }
    }
}
