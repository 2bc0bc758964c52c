/*
 * Runs the app once under Robolectric with native graphics and saves the game screen as a PNG
 * image. The launcher is set up, and the intent it started is read back from its shadow. That
 * intent is opened through SpiderActivityTest.open, which also presses the start button. The
 * window's decor view is then drawn into a bitmap of its own laid-out size.
 */
package com.cyvotro.spiderultimate;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (mvn -q test -Dtest=Launch): opens the app, deals, and saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SpiderActivity game = SpiderActivityTest.open(intent);
        View root = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screen.png");
    }
}
