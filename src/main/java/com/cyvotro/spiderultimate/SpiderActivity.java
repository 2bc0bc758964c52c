/*
 * Runs a Spider game screen in landscape with the navigation bar hidden. It inflates the layout
 * and gives the game view its buttons and image views, plus the history and today strings from the
 * launching intent. Each click then goes to a method on that view, which holds the game state;
 * this activity only sets shared fields on it, such as shouldsavescore and kLevel. An interstitial
 * ad can sit in front of New game and Load: the chosen action is stored in kWhichButton, runs from
 * onAdClosed, and then a fresh ad is requested. The seven menu buttons start invisible, and this
 * activity itself only ever hides them.
 */
package com.cyvotro.spiderultimate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SpiderActivity extends AppCompatActivity {

    String fromStr;
    String historyStr;
    String todayStr;
    SpiderView spiderView;
    /**
     * Action held back while an ad shows: 1 means restart and 2 means Loadgame, both run in
     * onAdClosed; any other value runs nothing there.
     */
    int kWhichButton;
    private InterstitialAd mInterstitialAd;  //穿插廣告物件宣告

    //隱藏底部導航欄
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since every lookup reads views
        // from it.
        setContentView(R.layout.activity_spider);
        // 隐藏导航栏
        final View decorView = getWindow().getDecorView();
        // Hides the navigation bar and lays content out behind it; the immersive flag keeps the
        // bar hidden until the user swipes in from the edge.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When a visibility change reports the fullscreen bit clear, the same five flags
                // are applied again, so the bar drops away after the system brings it back.
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        });

        //強制轉置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Every field assignment below goes through this reference, so the layout must hold a view
        // with this id of the view's type.
        spiderView=findViewById(R.id.spiderView);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The first ad is requested here; isLoaded stays false until it arrives, so early New game
        // or Load clicks act at once with no ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // A failed load sends a new request at once, so an ad may be ready for the next
                // gated click.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Runs the action stored by the click handler; the shown ad is used up, so a new
                // request follows for the next gated click.
                if (kWhichButton==1) spiderView.restart();
                if (kWhichButton==2) spiderView.Loadgame();
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked() {
            }
        });


        //初始化spiderView
        Bundle extras = getIntent().getExtras();
        // Reads the three extras the launching screen supplies; the history and today strings are
        // handed to the view unchanged.
        fromStr = extras.getString("from");
        historyStr = extras.getString("history");
        todayStr = extras.getString("today");
        spiderView.receivedHistoryStr=historyStr;
        spiderView.receivedTodayStr=todayStr;


        //一: 得到其從哪個跳轉而來的Activity回傳的值
        //來自HistoryActivity, 要存歷史檔案    來自MainActivity, 不存歷史檔案
        spiderView.shouldsavescore=false;
        // Scores are saved only when the launcher passed "history" as the origin; any other origin
        // leaves saving off.
        if (fromStr.equals("history")) spiderView.shouldsavescore=true;

        //二：按鈕
        spiderView.newgameButton=findViewById(R.id.button_spidenewgame);
        spiderView.undoButton=findViewById(R.id.button_spideundo);
        spiderView.setButton=findViewById(R.id.button_spidesetting);
        spiderView.historyButton=findViewById(R.id.button_spidehistory);
        spiderView.saveButton=findViewById(R.id.button_spidesavegame);
        spiderView.loadButton=findViewById(R.id.button_spideloadgame);
        spiderView.hideButton=findViewById(R.id.button_spidehide);

        // All seven menu buttons start hidden, the same state the hide button's handler sets
        // below.
        spiderView.newgameButton.setVisibility(View.INVISIBLE);
        spiderView.undoButton.setVisibility(View.INVISIBLE);
        spiderView.setButton.setVisibility(View.INVISIBLE);
        spiderView.historyButton.setVisibility(View.INVISIBLE);
        spiderView.saveButton.setVisibility(View.INVISIBLE);
        spiderView.loadButton.setVisibility(View.INVISIBLE);
        spiderView.hideButton.setVisibility(View.INVISIBLE);

        spiderView.ButtonDeal1=findViewById(R.id.imageView_deal1);
        spiderView.ButtonDeal2=findViewById(R.id.imageView_deal2);
        spiderView.ButtonDeal3=findViewById(R.id.imageView_deal3);
        spiderView.ButtonDeal4=findViewById(R.id.imageView_deal4);
        spiderView.ButtonDeal5=findViewById(R.id.imageView_deal5);

        spiderView.ButtonKing1=findViewById(R.id.imageView_king1);
        spiderView.ButtonKing2=findViewById(R.id.imageView_king2);
        spiderView.ButtonKing3=findViewById(R.id.imageView_king3);
        spiderView.ButtonKing4=findViewById(R.id.imageView_king4);
        spiderView.ButtonKing5=findViewById(R.id.imageView_king5);
        spiderView.ButtonKing6=findViewById(R.id.imageView_king6);
        spiderView.ButtonKing7=findViewById(R.id.imageView_king7);
        spiderView.ButtonKing8=findViewById(R.id.imageView_king8);

        final ImageButton imageButton=findViewById(R.id.imageButton_spiderstart);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start image is removed from the layout, and isviewdidLoad is set true before
                // viewDidLoad is called, so the flag is already set during that call.
                imageButton.setVisibility(View.GONE);
                spiderView.isviewdidLoad=true;
                spiderView.viewDidLoad();
            }
        });

        //New game
        spiderView.newgameButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // An ad is shown only when one has loaded and kClicked is at least 1. kClicked is
                // set back to 0, so later clicks must raise it again before another ad, and the
                // restart waits for onAdClosed through kWhichButton.
                if (((mInterstitialAd.isLoaded())&&(spiderView.kClicked>=1))){  //廣告已載入且已點擊過時顯示廣告
                    spiderView.kClicked=0;
                    kWhichButton=1;
                    mInterstitialAd.show();
                } else {
                    spiderView.restart();
                }
            };
        });

        //Undo
        spiderView.undoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                spiderView.Undo();
            };
        });

        //菜单设置
        spiderView.setButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The three level names are joined with '*' and split on the regex "[*]", where
                // the brackets make the asterisk literal, giving the array BEGINNER, PROFESSIONAL,
                // EXPERT.
                String items = "BEGINNER"+"*"+"PROFESSIONAL"+"*"+"EXPERT";
                final AlertDialog.Builder dialog = new AlertDialog.Builder(SpiderActivity.this);
                dialog.setTitle("GAME LEVEL SETTING");
                // kLevel 1 to 3 maps to preselected row 0 to 2; a tap at position 1, for example,
                // sets kLevel to 2 before LevelSetOK is called.
                dialog.setSingleChoiceItems(items.split("[*]"), spiderView.kLevel-1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int position) {  //di是dialog接口，position是*的位置，从0开始算起
                                // 若有選了第position個選項，做這項的工作
                                if (position==0) spiderView.kLevel=1;
                                if (position==1) spiderView.kLevel=2;
                                if (position==2) spiderView.kLevel=3;
                                spiderView.LevelSetOK();
                                di.dismiss();
                            }});
                // Back and outside taps cannot dismiss the dialog; it closes only when a level is
                // picked.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        //历史记录，另外一个activity
        spiderView.historyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // This local hides the field of the same name and holds the history the view reads
                // now, not the value received at creation.
                String historyStr=spiderView.readHistoryString();  //历史胜负记录
                // Six counts joined by '*', wins then losses for levels 1, 2 and 3 in turn; for
                // example, 3 wins and 1 loss at level 1 only gives "3*1*0*0*0*0".
                String todayStr=String.valueOf(spiderView.kWins1)+"*"+String.valueOf(spiderView.kLose1)+"*"+String.valueOf(spiderView.kWins2)+"*"+String.valueOf(spiderView.kLose2)+"*"+String.valueOf(spiderView.kWins3)+"*"+String.valueOf(spiderView.kLose3);
                Intent intent = new Intent();
                intent.setClass(SpiderActivity.this, SpiderHistoryActivity.class);
                intent.putExtra("history", historyStr);
                intent.putExtra("today", todayStr);
                startActivity(intent);
                // finish() closes this screen once the history screen is started, so it is not
                // left beneath it on the back stack.
                finish();
            };
        });

        //Save
        spiderView.saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                spiderView.Savegame();
            };
        });

        //Load
        spiderView.loadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Same gate as New game; with kWhichButton set to 2, onAdClosed calls Loadgame
                // after the ad closes.
                if (((mInterstitialAd.isLoaded())&&(spiderView.kClicked>=1))){  //廣告已載入且已點擊過時顯示廣告
                    spiderView.kClicked=0;
                    kWhichButton=2;
                    mInterstitialAd.show();
                } else {
                    spiderView.Loadgame();
                }
            };
        });

        //Hide
        spiderView.hideButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Clears isButtonsShow along with hiding the seven buttons, so the view's flag
                // matches what is on screen.
                spiderView.isButtonsShow=false;
                spiderView.newgameButton.setVisibility(View.INVISIBLE);
                spiderView.undoButton.setVisibility(View.INVISIBLE);
                spiderView.setButton.setVisibility(View.INVISIBLE);
                spiderView.historyButton.setVisibility(View.INVISIBLE);
                spiderView.saveButton.setVisibility(View.INVISIBLE);
                spiderView.loadButton.setVisibility(View.INVISIBLE);
                spiderView.hideButton.setVisibility(View.INVISIBLE);
            }
        });

        // All five deal images call the same handler, so it makes no difference here which one is
        // tapped.
        spiderView.ButtonDeal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spiderView.ButtonDealCardsPressed();
            }
        });

        spiderView.ButtonDeal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spiderView.ButtonDealCardsPressed();
            }
        });
        spiderView.ButtonDeal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spiderView.ButtonDealCardsPressed();
            }
        });
        spiderView.ButtonDeal4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spiderView.ButtonDealCardsPressed();
            }
        });
        spiderView.ButtonDeal5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spiderView.ButtonDealCardsPressed();
            }
        });
    }
}
