package com.ralnelin.weconreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ralnelin.weconreader.been.Featured;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.FeaturedTask;
import com.ralnelin.weconreader.util.StringUtils;

import java.io.File;

/**
 * App start: shows the welcome recommendation that FeaturedTask cached, while its picture is on
 * disk and its endTime has not passed, for a short moment; then the first run (no channel choice
 * saved by GuideActivity yet) opens the guide, every later run the index screen.
 */
public class LauncherActivity extends Activity {

    private static final long WELCOME_MILLIS = 2000;

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = CacheManager.getInstance().get(FeaturedTask.WELCOME_FEATURED_KEY);
        Featured welcome = StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, Featured.class);
        if (welcome == null || !new File(welcome.webfacelocal).exists()
                || Long.parseLong(welcome.endTime) < System.currentTimeMillis() / 1000) {
            route();
            return;
        }
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageBitmap(BitmapFactory.decodeFile(welcome.webfacelocal));
        setContentView(picture);
        picture.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    route();
                }
            }
        }, WELCOME_MILLIS);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    private void route() {
        boolean chosen = PreferenceHelper.contains(this, "BOOK_COLLECT_SEX_INT");
        startActivity(new Intent(this, chosen ? IndexActivity.class : GuideActivity.class));
        finish();
    }
}
