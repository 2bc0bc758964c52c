/*
 * Checks the history screen against a nine-field history string and a six-field today string given
 * in its starting intent. Each level button shows that level's three history fields, top score,
 * wins and losses, then its two today fields, wins and losses. Clear zeroes both strings and shows
 * Beginner, and close starts the game with them and "from" set to "history".
 */
package com.cyvotro.spiderultimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpiderHistoryActivityTest {

    SpiderHistoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpiderHistoryActivity.class);
        intent.putExtra("history", "10*11*12*13*14*15*16*17*18");
        intent.putExtra("today", "1*2*3*4*5*6");
        return Robolectric.buildActivity(SpiderHistoryActivity.class, intent).setup().get();
    }

    /** Top score, history wins and losses, today's wins and losses, as the screen shows them. */
    static String shown(SpiderHistoryActivity a) {
        // The title comes first, then these five fields, each after one space.
        int ids[] = {R.id.textView_topscore, R.id.textView_historywins2, R.id.textView_historylose2,
                R.id.textView_todaywins2, R.id.textView_todaylose2};
        String s = ((TextView) a.findViewById(R.id.textView_top)).getText().toString();
        for (int id : ids) s += " " + ((TextView) a.findViewById(id)).getText();
        return s;
    }

    @Test
    public void showsEachLevelsFields() {
        SpiderHistoryActivity a = open();
        // Level n shows history fields 3(n − 1) to 3(n − 1) + 2 and today fields 2(n − 1) and 2(n
        // − 1) + 1. So Beginner shows 10 11 12 1 2, and Expert shows 16 17 18 5 6.
        assertEquals("TOP - Beginner 10 11 12 1 2", shown(a));
        a.findViewById(R.id.button_Professional).performClick();
        assertEquals("TOP - Professional 13 14 15 3 4", shown(a));
        a.findViewById(R.id.button_Expert).performClick();
        assertEquals("TOP - Expert 16 17 18 5 6", shown(a));
        a.findViewById(R.id.button_Beginner).performClick();
        assertEquals("TOP - Beginner 10 11 12 1 2", shown(a));
    }

    @Test
    public void clearZeroesAndCloseHandsTheStringsBack() {
        SpiderHistoryActivity a = open();
        a.findViewById(R.id.button_Expert).performClick();
        a.findViewById(R.id.button_historyclear).performClick();
        // Clearing while Expert was picked switches the screen back to Beginner.
        assertEquals("TOP - Beginner 0 0 0 0 0", shown(a));
        a.findViewById(R.id.button_historyclose).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SpiderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("history", intent.getStringExtra("from"));
        assertEquals("0*0*0*0*0*0*0*0*0", intent.getStringExtra("history"));
        assertEquals("0*0*0*0*0*0", intent.getStringExtra("today"));
        // Close also finishes the history activity.
        assertEquals(true, a.isFinishing());
    }
}
