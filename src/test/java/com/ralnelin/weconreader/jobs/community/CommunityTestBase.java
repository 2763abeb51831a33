package com.ralnelin.weconreader.jobs.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Opens the "Me" tab's rows, lays out list rows and reads the last toast. */
abstract class CommunityTestBase extends AppTestBase {

    /** Starts the app's home screen, opens the "Me" tab and taps the row with this id; returns what it started. */
    static Intent fromMeTab(int rowId) {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        TabLayout tabs = home.findViewById(R.id.tl_TabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        idle();
        home.findViewById(rowId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A row of a list, laid out as on a tall screen. */
    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
