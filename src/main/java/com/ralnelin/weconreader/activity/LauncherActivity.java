package com.ralnelin.weconreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelin.weconreader.common.PreferenceHelper2;

/**
 * App start: the first run (no channel choice saved by GuideActivity yet) opens the guide, every
 * later run the index screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean chosen = PreferenceHelper2.contains(this, "BOOK_COLLECT_SEX_INT");
        startActivity(new Intent(this, chosen ? IndexActivity.class : GuideActivity.class));
        finish();
    }
}
