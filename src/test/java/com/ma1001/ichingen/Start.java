/*
 * Captures two screenshots in one Robolectric run with native graphics: first the instructions a
 * first launch opens, then the start screen after Back from them. Each capture draws the window's
 * decor view into a bitmap of the view's laid-out size and writes it as a PNG.
 */
package com.ma1001.ichingen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts the app in Robolectric as a phone would on its first launch and saves what it
 * shows as target/instructions.png and, after Back, target/main.png. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.startButtonsDelay));

        Intent instructions = shadowOf(main).getNextStartedActivity();
        save(Robolectric.buildActivity(InstructionsActivity.class, instructions).setup().get(), "instructions");

        // RESULT_CANCELED is what Back sends, so the start screen reveals its buttons without
        // going on to Play.
        shadowOf(main).receiveResult(instructions, Activity.RESULT_CANCELED, null);
        // Waits a further startButtonsDuration so the capture shows the screen after that period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.startButtonsDuration));
        save(main, "main");
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws. Try-with-resources
        // closes the file either way.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name + ".png");
    }
}
