package com.cyvotro.spiderultimate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Spider solitaire table. A card is suit*13 + rank + 1 (rank 0 is A, 12 is K; suits ♠ ♥ ♦ ♣),
 * negative while face down. piles holds the ten columns, then the stock.
 */
public class SpiderView extends View {

    static final String NO_HISTORY = "0*0*0*0*0*0*0*0*0";
    static final String[] RANKS = "A 2 3 4 5 6 7 8 9 10 J Q K".split(" ");
    static final String SUITS = "♠♥♦♣";
    static final float TOP = 24;  // dp above the columns, where the score is written

    String receivedHistoryStr, receivedTodayStr;
    boolean shouldsavescore, isviewdidLoad, isButtonsShow;
    Button newgameButton, undoButton, setButton, historyButton, saveButton, loadButton, hideButton;
    ImageView ButtonDeal1, ButtonDeal2, ButtonDeal3, ButtonDeal4, ButtonDeal5;
    ImageView ButtonKing1, ButtonKing2, ButtonKing3, ButtonKing4, ButtonKing5, ButtonKing6, ButtonKing7, ButtonKing8;
    int kLevel = 1;  //1.BEGINNER 2.PROFESSIONAL 3.EXPERT
    int kClicked;  // moves and deals, for the ad gate
    int kWins1, kLose1, kWins2, kLose2, kWins3, kLose3;  // today's counts

    final List<List<Integer>> piles = new ArrayList<>();
    final ArrayDeque<String> undos = new ArrayDeque<>();
    int gameLevel, score, kDone;  // the level being played, its score and completed runs
    boolean played;  // a move or deal since the deal or load
    int dragCol = -1, dragFrom;
    float downX, downY, dragX, dragY;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float dp = getResources().getDisplayMetrics().density;

    public SpiderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i <= 10; i++) piles.add(new ArrayList<Integer>());
    }

    SharedPreferences prefs() {
        return getContext().getSharedPreferences("spider", Context.MODE_PRIVATE);
    }

    static int rank(int card) {
        return (Math.abs(card) - 1) % 13;
    }

    static int suit(int card) {
        return (Math.abs(card) - 1) / 13;
    }

    void viewDidLoad() {
        kLevel = prefs().getInt("level", 1);
        if (shouldsavescore) {
            prefs().edit().putString("history", receivedHistoryStr).apply();
            String t[] = receivedTodayStr.split("[*]");
            kWins1 = Integer.parseInt(t[0]);
            kLose1 = Integer.parseInt(t[1]);
            kWins2 = Integer.parseInt(t[2]);
            kLose2 = Integer.parseInt(t[3]);
            kWins3 = Integer.parseInt(t[4]);
            kLose3 = Integer.parseInt(t[5]);
        }
        deal();
    }

    /** Shuffles eight runs of A to K, in 1, 2 or 4 suits by kLevel, onto the table and stock. */
    void deal() {
        gameLevel = kLevel;
        int suits = kLevel == 3 ? 4 : kLevel;
        List<Integer> deck = new ArrayList<>();
        for (int run = 0; run < 8; run++)
            for (int r = 0; r < 13; r++) deck.add(run % suits * 13 + r + 1);
        Collections.shuffle(deck);
        for (List<Integer> pile : piles) pile.clear();
        for (int i = 0; i < 54; i++) piles.get(i % 10).add(-deck.get(i));
        for (int c = 0; c < 10; c++) turnUp(piles.get(c));
        piles.get(10).addAll(deck.subList(54, 104));
        score = 500;
        kDone = 0;
        played = false;
        undos.clear();
        showImages();
    }

    void restart() {
        countLoss();
        deal();
    }

    void LevelSetOK() {
        prefs().edit().putInt("level", kLevel).apply();
        restart();
    }

    void Undo() {
        if (undos.isEmpty()) {
            Toast.makeText(getContext(), "Nothing to undo", Toast.LENGTH_SHORT).show();
            return;
        }
        decode(undos.pop());
        showImages();
    }

    void Savegame() {
        prefs().edit().putString("save", encode()).apply();
        Toast.makeText(getContext(), "Game saved", Toast.LENGTH_SHORT).show();
    }

    void Loadgame() {
        String saved = prefs().getString("save", null);
        if (saved == null) {
            Toast.makeText(getContext(), "No saved game", Toast.LENGTH_SHORT).show();
            return;
        }
        countLoss();
        decode(saved);
        kLevel = gameLevel;
        played = false;
        undos.clear();
        showImages();
    }

    String readHistoryString() {
        return prefs().getString("history", NO_HISTORY);
    }

    void ButtonDealCardsPressed() {
        if (piles.get(10).isEmpty()) return;
        for (int c = 0; c < 10; c++) {
            if (piles.get(c).isEmpty()) {
                Toast.makeText(getContext(), "Every column needs a card before a deal", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        step();
        for (int c = 0; c < 10; c++) piles.get(c).add(piles.get(10).remove(0));
        showImages();
        for (int c = 0; c < 10; c++) complete(piles.get(c));
    }

    /** Level, score, completed runs, then each pile's cards, as one string for Undo and Save. */
    String encode() {
        StringBuilder s = new StringBuilder(gameLevel + ";" + score + ";" + kDone);
        for (List<Integer> pile : piles) {
            s.append(';');
            for (int card : pile) s.append(card).append(',');
        }
        return s.toString();
    }

    void decode(String s) {
        String f[] = s.split(";", -1);
        gameLevel = Integer.parseInt(f[0]);
        score = Integer.parseInt(f[1]);
        kDone = Integer.parseInt(f[2]);
        for (int i = 0; i <= 10; i++) {
            piles.get(i).clear();
            for (String card : f[3 + i].split(",")) if (!card.isEmpty()) piles.get(i).add(Integer.parseInt(card));
        }
    }

    /** Keeps the table for Undo before a move or deal, which costs a point. */
    void step() {
        undos.push(encode());
        score--;
        kClicked++;
        played = true;
    }

    static void turnUp(List<Integer> pile) {
        int last = pile.size() - 1;
        if (last >= 0 && pile.get(last) < 0) pile.set(last, -pile.get(last));
    }

    /** Whether the cards from index from to the end are face up, of one suit, going down by one. */
    static boolean isRun(List<Integer> pile, int from) {
        if (pile.get(from) < 0) return false;
        for (int i = from + 1; i < pile.size(); i++) {
            int card = pile.get(i), above = pile.get(i - 1);
            if (card < 0 || suit(card) != suit(above) || rank(card) != rank(above) - 1) return false;
        }
        return true;
    }

    /** Takes off a column's K to A of one suit. */
    void complete(List<Integer> pile) {
        int n = pile.size();
        if (n < 13 || rank(pile.get(n - 13)) != 12 || !isRun(pile, n - 13)) return;
        pile.subList(n - 13, n).clear();
        turnUp(pile);
        kDone++;
        score += 100;
        showImages();
        if (kDone == 8) {
            Toast.makeText(getContext(), "You win! Score: " + score, Toast.LENGTH_LONG).show();
            record(true);
            played = false;
            undos.clear();
        }
    }

    void countLoss() {
        if (played) record(false);
    }

    /** Adds a win or a loss of the game's level to today's counts and the stored history. */
    void record(boolean won) {
        String h[] = readHistoryString().split("[*]");
        int i = (gameLevel - 1) * 3;
        if (won && score > Integer.parseInt(h[i])) h[i] = String.valueOf(score);
        i += won ? 1 : 2;
        h[i] = String.valueOf(Integer.parseInt(h[i]) + 1);
        prefs().edit().putString("history", String.join("*", h)).apply();
        if (gameLevel == 1) { if (won) kWins1++; else kLose1++; }
        if (gameLevel == 2) { if (won) kWins2++; else kLose2++; }
        if (gameLevel == 3) { if (won) kWins3++; else kLose3++; }
    }

    /** One deal image for each deal left in the stock, one king image for each completed run. */
    void showImages() {
        ImageView deals[] = {ButtonDeal1, ButtonDeal2, ButtonDeal3, ButtonDeal4, ButtonDeal5};
        ImageView kings[] = {ButtonKing1, ButtonKing2, ButtonKing3, ButtonKing4, ButtonKing5, ButtonKing6, ButtonKing7, ButtonKing8};
        for (int i = 0; i < 5; i++) deals[i].setVisibility(i < piles.get(10).size() / 10 ? VISIBLE : INVISIBLE);
        for (int i = 0; i < 8; i++) kings[i].setVisibility(i < kDone ? VISIBLE : INVISIBLE);
        invalidate();
    }

    float cardW() {
        return getWidth() / 10f * 0.9f;
    }

    float cardH() {
        return cardW() * 1.35f;
    }

    /** The y of each card in a column; a long column closes up to end above the bottom images. */
    float[] tops(List<Integer> pile) {
        float t[] = new float[pile.size()], y = 0;
        for (int i = 0; i < t.length; i++) {
            t[i] = y;
            y += pile.get(i) < 0 ? cardH() / 8 : cardH() / 4;
        }
        float k = t.length == 0 ? 1 : Math.min(1, (ButtonDeal1.getTop() - TOP * dp - cardH()) / Math.max(t[t.length - 1], 1));
        for (int i = 0; i < t.length; i++) t[i] = TOP * dp + t[i] * k;
        return t;
    }

    /** The index of the card under y in a column, or -1. */
    int cardAt(int col, float y) {
        float t[] = tops(piles.get(col));
        for (int i = t.length - 1; i >= 0; i--)
            if (y >= t[i] && y < t[t.length - 1] + cardH()) return i;
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isviewdidLoad) return false;
        int col = Math.max(0, Math.min(9, (int) (event.getX() * 10 / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int i = cardAt(col, event.getY());
                if (i < 0) {
                    isButtonsShow = true;
                    for (Button b : new Button[]{newgameButton, undoButton, setButton, historyButton, saveButton, loadButton, hideButton})
                        b.setVisibility(VISIBLE);
                    return false;
                }
                if (!isRun(piles.get(col), i)) return false;
                dragCol = col;
                dragFrom = i;
                downX = dragX = event.getX();
                downY = dragY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                dragY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragCol >= 0) drop(col);
                dragCol = -1;
                invalidate();
                return true;
        }
        return false;
    }

    /** Puts the dragged run on column to when it is empty or ends one rank above the run. */
    void drop(int to) {
        List<Integer> from = piles.get(dragCol), dest = piles.get(to);
        if (to == dragCol || !(dest.isEmpty() || rank(dest.get(dest.size() - 1)) == rank(from.get(dragFrom)) + 1)) return;
        step();
        List<Integer> run = from.subList(dragFrom, from.size());
        dest.addAll(run);
        run.clear();
        turnUp(from);
        complete(dest);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF0B6B2E);  // the green table
        if (!isviewdidLoad) return;
        paint.setTextSize(16 * dp);
        paint.setStrokeWidth(dp);
        // The dragged column comes last, so the run at its end is drawn over the other columns.
        for (int k = 1; k <= 10; k++) {
            int c = (dragCol + k + 10) % 10;
            List<Integer> pile = piles.get(c);
            float t[] = tops(pile);
            for (int i = 0; i < t.length; i++) {
                boolean dragged = c == dragCol && i >= dragFrom;
                float x = getWidth() / 10f * c + cardW() / 18 + (dragged ? dragX - downX : 0);
                drawCard(canvas, pile.get(i), x, t[i] + (dragged ? dragY - downY : 0));
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText("Score: " + score, 6 * dp, 18 * dp, paint);
    }

    void drawCard(Canvas canvas, int card, float x, float y) {
        RectF r = new RectF(x, y, x + cardW(), y + cardH());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(card < 0 ? 0xFF1E3A8A : Color.WHITE);
        canvas.drawRoundRect(r, 4 * dp, 4 * dp, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(r, 4 * dp, 4 * dp, paint);
        if (card < 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(suit(card) == 1 || suit(card) == 2 ? Color.RED : Color.BLACK);
        canvas.drawText(RANKS[rank(card)] + SUITS.charAt(suit(card)), x + 4 * dp, y + 16 * dp, paint);
    }
}
