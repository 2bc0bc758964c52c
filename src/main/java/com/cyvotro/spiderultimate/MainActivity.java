package com.cyvotro.spiderultimate;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: opens the game from "main", so that no history is saved, and closes. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, SpiderActivity.class);
        intent.putExtra("from", "main");
        startActivity(intent);
        finish();
    }
}
