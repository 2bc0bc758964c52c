/*
 * Checks that starting the launcher asks for the game activity with "from" set to "main";
 * Robolectric keeps the started intent on the activity's shadow rather than opening it.
 */
package com.cyvotro.spiderultimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheGameFromMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // If nothing had been started this is null, and the next line fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpiderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("main", intent.getStringExtra("from"));
    }
}
