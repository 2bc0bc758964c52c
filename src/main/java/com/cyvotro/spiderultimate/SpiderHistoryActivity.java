/*
 * Shows saved game statistics for one of three difficulty levels on a full-screen landscape
 * screen. Two star-separated strings arrive in the launching intent and are kept in fields. Each
 * level button re-splits both strings and copies that level's slice of fields into the text views.
 * Clear swaps in all-zero strings, and close passes whatever strings are current back to
 * SpiderActivity and finishes this screen.
 */
package com.cyvotro.spiderultimate;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SpiderHistoryActivity extends AppCompatActivity {

    Button beginButton,proButton,expertButton,closeButton,clearButton;
    TextView topTextView,topScoreTextView,todayWinsTextView,todayLoseTextView,historyWinsTextView,historyLoseTextView;
    /**
     * Level shown: 1 beginner, 2 professional, 3 expert.
     */
    int showWhatScore = 1;  //1.beginner 2.professional 3.expert
    /**
     * historyStr holds nine fields, three per level in order: top score, wins, losses. todayStr
     * holds six fields, two per level: wins, losses.
     */
    String historyStr,todayStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spider_history);

        //全屏
        final View decorView = getWindow().getDecorView();
        // Hides the navigation bar and lets the layout extend under the system bars.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {

                // Whenever the reported visibility lacks the fullscreen bit, the same flags are
                // applied again, so bars revealed by a user swipe are hidden again.
                if((i&View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        });

        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //取出传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // Both extras must be present: a missing string reaches split below as null and throws, as
        // does a missing extras bundle.
        historyStr = bundle.getString("history");
        todayStr = bundle.getString("today");

        beginButton = findViewById(R.id.button_Beginner);
        proButton = findViewById(R.id.button_Professional);
        expertButton = findViewById(R.id.button_Expert);
        closeButton = findViewById(R.id.button_historyclose);
        clearButton = findViewById(R.id.button_historyclear);
        topTextView = findViewById(R.id.textView_top);
        topScoreTextView = findViewById(R.id.textView_topscore);
        todayWinsTextView = findViewById(R.id.textView_todaywins2);
        todayLoseTextView = findViewById(R.id.textView_todaylose2);
        historyWinsTextView = findViewById(R.id.textView_historywins2);
        historyLoseTextView = findViewById(R.id.textView_historylose2);

        showWhatScore = 1;
        topTextView.setText("TOP - Beginner");
        // The character class [*] makes split treat the star literally, so "120*3*1*…" gives
        // h[0]="120", h[1]="3", h[2]="1". Fewer than three history fields or two today fields
        // throws ArrayIndexOutOfBoundsException.
        String h[] = historyStr.split("[*]");
        String t[] = todayStr.split("[*]");
        topScoreTextView.setText(h[0]);
        historyWinsTextView.setText(h[1]);
        historyLoseTextView.setText(h[2]);
        todayWinsTextView.setText(t[0]);
        todayLoseTextView.setText(t[1]);

        //关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SpiderHistoryActivity.this,SpiderActivity.class);
                // The "from" marker and both strings go back to SpiderActivity, including zeros
                // set by clear. Values are not stored anywhere else here.
                intent.putExtra("from","history");
                intent.putExtra("history",historyStr);
                intent.putExtra("today",todayStr);
                startActivity(intent);
                // Finishing after starting SpiderActivity leaves this screen off the back stack.
                SpiderHistoryActivity.this.finish(); //结束当前的activity的生命周期
            }
        });

        //清空按钮
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero strings keep the full field counts of nine and six, so every level
                // button's indices stay in range after clearing.
                historyStr = "0*0*0*0*0*0*0*0*0";
                todayStr = "0*0*0*0*0*0";
                // After clearing, the view switches back to the beginner slice.
                showWhatScore = 1;
                topTextView.setText("TOP - Beginner");
                String h[] = historyStr.split("[*]");
                String t[] = todayStr.split("[*]");
                topScoreTextView.setText(h[0]);
                historyWinsTextView.setText(h[1]);
                historyLoseTextView.setText(h[2]);
                todayWinsTextView.setText(t[0]);
                todayLoseTextView.setText(t[1]);
            }
        });

        //初级按钮
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhatScore = 1;
                topTextView.setText("TOP - Beginner");
                String h[] = historyStr.split("[*]");
                String t[] = todayStr.split("[*]");
                topScoreTextView.setText(h[0]);
                historyWinsTextView.setText(h[1]);
                historyLoseTextView.setText(h[2]);
                todayWinsTextView.setText(t[0]);
                todayLoseTextView.setText(t[1]);
            }
        });

        //专业按钮
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhatScore = 2;
                topTextView.setText("TOP - Professional");
                String h[] = historyStr.split("[*]");
                String t[] = todayStr.split("[*]");
                // Level n reads history fields from offset 3(n-1) and today fields from offset
                // 2(n-1). For professional (n=2) that is history 3–5 and today 2–3.
                topScoreTextView.setText(h[3]);
                historyWinsTextView.setText(h[4]);
                historyLoseTextView.setText(h[5]);
                todayWinsTextView.setText(t[2]);
                todayLoseTextView.setText(t[3]);
            }
        });

        //专家按钮
        expertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWhatScore = 3;
                topTextView.setText("TOP - Expert");
                String h[] = historyStr.split("[*]");
                String t[] = todayStr.split("[*]");
                // Expert uses the last fields, history 6–8 and today 4–5, so it is the first
                // button to fail on a short string.
                topScoreTextView.setText(h[6]);
                historyWinsTextView.setText(h[7]);
                historyLoseTextView.setText(h[8]);
                todayWinsTextView.setText(t[4]);
                todayLoseTextView.setText(t[5]);
            }
        });
    }
}
