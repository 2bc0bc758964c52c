/*
 * Drives the game screen through Robolectric. Each test opens the activity as the launcher would
 * and takes its SpiderView, then lays cards straight into piles and acts through touches and
 * clicks on the view's images and buttons. The checks read back piles, score, counters, toasts,
 * image visibility and the "history" string in the "spider" preferences. Helpers build face-up
 * card numbers, table layouts and touch positions that fit SpiderView's column and card geometry.
 */
package com.cyvotro.spiderultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpiderActivityTest {

    SpiderActivity activity;
    SpiderView view;

    static SpiderActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent; the
        // tests then expect a fresh deal with 50 cards in the stock.
        SpiderActivity a = Robolectric.buildActivity(SpiderActivity.class, intent).setup().get();
        a.findViewById(R.id.imageButton_spiderstart).performClick();
        return a;
    }

    @Before
    public void start() {
        activity = open(new Intent().putExtra("from", "main"));
        view = activity.spiderView;
    }

    /** A face-up card: rank 1 (A) to 13 (K), suit 0 ♠, 1 ♥, 2 ♦, 3 ♣. */
    static int c(int rank, int suit) {
        // Ranks here start at 1, so this equals SpiderView's suit*13 + rank + 1 with its 0-based
        // rank: c(1, 0) is 1 for A♠ and c(13, 3) is 52 for K♣. Negate it for a face-down card.
        return suit * 13 + rank;
    }

    /** Lays out the columns given, and a K♣ on every other column. */
    @SafeVarargs
    final void table(List<Integer>... cols) {
        for (int i = 0; i < 10; i++) {
            view.piles.get(i).clear();
            // The stock, pile 10, keeps its dealt cards, and the K♣ columns leave no column empty,
            // so a deal is still allowed.
            view.piles.get(i).addAll(i < cols.length ? cols[i] : Arrays.asList(c(13, 3)));
        }
    }

    /** A K-to-2 run of spades under a face-down card. */
    static List<Integer> kingToTwo() {
        Integer cards[] = new Integer[13];
        cards[0] = -c(5, 1);
        // r = 13 lands at index 1 and r = 2 at index 12, under the face-down 5♥ at index 0. Adding
        // A♠ makes 14 cards whose last 13 start with K, so complete takes them off and turns the
        // 5♥ up.
        for (int r = 13; r >= 2; r--) cards[14 - r] = c(r, 0);
        return Arrays.asList(cards);
    }

    void touch(int action, int col, float y) {
        // The x is the middle of column col, which onTouchEvent maps back to col through x * 10 /
        // width.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 10f * (col + 0.5f), y, 0));
    }

    /** Drags the card at index i of column from, with what is on it, to column to. */
    void drag(int from, int i, int to) {
        // Two pixels below the card's top lies inside that card for these short columns, because
        // cardAt picks the last card whose top is at or above y. The view drops onto the column
        // under the ACTION_UP.
        float y = view.tops(view.piles.get(from))[i] + 2;
        touch(MotionEvent.ACTION_DOWN, from, y);
        touch(MotionEvent.ACTION_MOVE, to, y);
        touch(MotionEvent.ACTION_UP, to, y);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("spider", Context.MODE_PRIVATE).getString("history", null);
    }

    @Test
    public void dealsEightRunsInTheLevelsSuits() {
        for (int level = 1; level <= 3; level++) {
            view.kLevel = level;
            // restart counts no loss here, since nothing has been played since the deal.
            view.restart();
            int counts[] = new int[53];
            TreeSet<Integer> suits = new TreeSet<>();
            for (int col = 0; col < 10; col++) {
                List<Integer> pile = view.piles.get(col);
                // The 54 table cards go round the ten columns by i % 10, so columns 0 to 3 get six
                // and the rest five; only each column's last card is face up.
                assertEquals(col < 4 ? 6 : 5, pile.size());
                for (int i = 0; i < pile.size(); i++) assertEquals(i == pile.size() - 1, pile.get(i) > 0);
            }
            assertEquals(50, view.piles.get(10).size());
            for (List<Integer> pile : view.piles) {
                for (int card : pile) {
                    counts[Math.abs(card)]++;
                    suits.add(SpiderView.suit(card));
                }
            }
            assertEquals(level == 3 ? 4 : level, suits.size());
            // Eight runs shared among the suits give each rank 8, 4 or 2 copies per suit at levels
            // 1, 2 and 3. counts is indexed by card number, 1 to 52.
            for (int suit : suits) for (int r = 1; r <= 13; r++) assertEquals(8 / suits.size(), counts[c(r, suit)]);
        }
    }

    @Test
    public void dragMovesOnlyAOneSuitRunOntoTheNextRankUp() {
        table(Arrays.asList(-c(13, 0), c(8, 0), c(7, 0)), Arrays.asList(c(9, 1)), Arrays.asList(c(5, 0)),
                Arrays.asList(c(9, 0), c(8, 1)), Arrays.asList(c(10, 3)));
        // Refused, since 5♠ is not one rank above 8♠.
        drag(0, 1, 2);  // 8♠ 7♠ on 5♠
        drag(3, 0, 4);  // 9♠ 8♥, no run, on 10♣
        assertEquals(Arrays.asList(-c(13, 0), c(8, 0), c(7, 0)), view.piles.get(0));
        assertEquals(Arrays.asList(c(9, 0), c(8, 1)), view.piles.get(3));
        // Neither refused drag called step, so the score is still the 500 of the deal.
        assertEquals(500, view.score);
        drag(0, 1, 1);  // 8♠ 7♠ on 9♥
        // Only rank is checked at the destination, so 8♠ goes on 9♥. The uncovered K♠ is turned
        // face up, and the one move costs a point and adds one to kClicked.
        assertEquals(Arrays.asList(c(13, 0)), view.piles.get(0));
        assertEquals(Arrays.asList(c(9, 1), c(8, 0), c(7, 0)), view.piles.get(1));
        assertEquals(499, view.score);
        assertEquals(1, view.kClicked);
    }

    @Test
    public void aCompletedRunLeavesAndShowsAKing() {
        table(kingToTwo(), Arrays.asList(c(1, 0)));
        // Putting A♠ on 2♠ costs a point and completing the run adds 100: 500 − 1 + 100 = 599.
        // kDone becomes 1, which shows the first king image.
        drag(1, 0, 0);
        assertEquals(Arrays.asList(c(5, 1)), view.piles.get(0));
        assertTrue(view.piles.get(1).isEmpty());
        assertEquals(599, view.score);
        assertTrue(shown(R.id.imageView_king1));
        assertFalse(shown(R.id.imageView_king2));
    }

    @Test
    public void dealPutsACardOnEachColumnUnlessOneIsEmpty() {
        click(R.id.imageView_deal1);
        // One card from the front of the stock goes onto each column, leaving 40. That shows four
        // deal images, since each stands for ten stock cards.
        for (int col = 0; col < 10; col++) assertEquals(col < 4 ? 7 : 6, view.piles.get(col).size());
        assertTrue(view.piles.get(0).get(6) > 0);
        assertEquals(40, view.piles.get(10).size());
        assertTrue(shown(R.id.imageView_deal4));
        assertFalse(shown(R.id.imageView_deal5));
        assertEquals(1, view.kClicked);
        view.piles.get(0).clear();
        // With column 0 empty the deal is refused before step, so the stock, column 1 and the undo
        // stack stay as they were.
        click(R.id.imageView_deal4);
        assertEquals(40, view.piles.get(10).size());
        assertEquals(7, view.piles.get(1).size());
        assertEquals("Every column needs a card before a deal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchOnEmptyTableShowsTheButtonsAndHideHidesThem() {
        assertFalse(shown(R.id.button_spideundo));
        // Near the bottom of the view is below every card of column 5, so cardAt returns -1 and
        // the menu buttons are shown.
        touch(MotionEvent.ACTION_DOWN, 5, view.getHeight() - 2);
        assertTrue(view.isButtonsShow);
        assertTrue(shown(R.id.button_spidenewgame));
        assertTrue(shown(R.id.button_spideloadgame));
        click(R.id.button_spidehide);
        assertFalse(view.isButtonsShow);
        assertFalse(shown(R.id.button_spidenewgame));
        assertFalse(shown(R.id.button_spideloadgame));
    }

    @Test
    public void undoStepsBackThroughDealsAndMoves() {
        click(R.id.button_spideundo);
        // A fresh deal starts with an empty undo stack.
        assertEquals("Nothing to undo", ShadowToast.getTextOfLatestToast());
        table(Arrays.asList(-c(13, 0), c(8, 0)), Arrays.asList(c(9, 1)));
        String before = view.encode();
        drag(0, 1, 1);
        String moved = view.encode();
        click(R.id.imageView_deal1);
        // Each step pushes the encoded table, so this undo returns to the state after the move,
        // with the stock back at 50 cards.
        click(R.id.button_spideundo);
        assertEquals(moved, view.encode());
        assertTrue(shown(R.id.imageView_deal5));
        click(R.id.button_spideundo);
        assertEquals(before, view.encode());
        // The score is part of the encoding, so undo brings back 500; kClicked is not, and it
        // stays counted.
        assertEquals(500, view.score);
    }

    @Test
    public void loadBringsBackTheSavedGameAndLevel() {
        click(R.id.button_spideloadgame);
        // Robolectric gives each test fresh preferences, so nothing has been saved yet.
        assertEquals("No saved game", ShadowToast.getTextOfLatestToast());
        view.kLevel = 2;
        view.restart();
        click(R.id.imageView_deal1);
        String saved = view.encode();
        click(R.id.button_spidesavegame);
        view.kLevel = 1;
        // This restart counts a loss for the level-2 game, which had a deal, before dealing at
        // level 1.
        view.restart();
        click(R.id.button_spideloadgame);
        assertEquals(saved, view.encode());
        // Loading sets kLevel from the saved game's level, and the saved stock of 40 cards leaves
        // the fifth deal image hidden.
        assertEquals(2, view.kLevel);
        assertFalse(shown(R.id.imageView_deal5));
    }

    @Test
    public void professionalIsDealtInTwoSuitsAndKept() {
        click(R.id.button_spidesetting);
        // Item 1 of the setting dialog's list gives kLevel 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, view.kLevel);
        TreeSet<Integer> suits = new TreeSet<>();
        for (List<Integer> pile : view.piles) for (int card : pile) suits.add(SpiderView.suit(card));
        // Suits 0 and 1 are ♠ and ♥.
        assertEquals("[0, 1]", suits.toString());
        // A newly opened activity also starts at level 2, so the choice outlives the activity.
        assertEquals(2, open(new Intent().putExtra("from", "main")).spiderView.kLevel);
    }

    @Test
    public void newGameAfterAMoveCountsALossThroughTheAd() {
        click(R.id.imageView_deal1);
        click(R.id.button_spidenewgame);
        assertEquals(0, view.kClicked);  // the ad gate took the press
        assertEquals(50, view.piles.get(10).size());
        // The stock is back to 50, so a new deal was made. The loss went to field (1 − 1) * 3 + 2
        // = 2 of the history string, the level-1 losses.
        assertEquals(1, view.kLose1);
        assertEquals("0*0*1*0*0*0*0*0*0", history());
        click(R.id.button_spidenewgame);
        // This new game follows no move since the deal, so played is false and no loss is added.
        assertEquals(1, view.kLose1);
    }

    @Test
    public void aWinCountsAWinAndTheTopScore() {
        table(kingToTwo(), Arrays.asList(c(1, 0)));
        view.kDone = 7;
        view.score = 300;
        // kDone 7 plus this run makes 8, a win. 300 − 1 + 100 = 399 goes into field 0 as the new
        // top score, and field 1 counts the win.
        drag(1, 0, 0);
        assertEquals("You win! Score: 399", ShadowToast.getTextOfLatestToast());
        assertEquals(1, view.kWins1);
        assertEquals("399*1*0*0*0*0*0*0*0", history());
        view.restart();
        // complete clears played on a win, so this restart counts no loss.
        assertEquals(0, view.kLose1);
    }

    @Test
    public void historyTravelsToTheHistoryScreenAndAClearComesBack() {
        view.kLevel = 3;
        view.restart();
        click(R.id.imageView_deal1);
        // Restarting the level-3 game that had a deal counts a loss in kLose3 and in field (3 − 1)
        // * 3 + 2 = 8, the last one.
        view.restart();
        view.kWins1 = 2;
        click(R.id.button_spidehistory);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("0*0*0*0*0*0*0*0*1", intent.getStringExtra("history"));
        // Today's counts go out as wins then losses for levels 1, 2 and 3 in turn, here kWins1 = 2
        // and kLose3 = 1.
        assertEquals("2*0*0*0*0*1", intent.getStringExtra("today"));
        SpiderHistoryActivity history = Robolectric.buildActivity(SpiderHistoryActivity.class, intent).setup().get();
        history.findViewById(R.id.button_historyclear).performClick();
        history.findViewById(R.id.button_historyclose).performClick();
        // Clear and close hand back zeroed strings, and the reopened game keeps them, so the
        // stored history and today's counts are zero.
        SpiderView back = open(shadowOf(history).getNextStartedActivity()).spiderView;
        assertEquals("0*0*0*0*0*0*0*0*0", history());
        assertEquals(0, back.kWins1 + back.kLose3);
    }
}
