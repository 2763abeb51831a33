package com.ralnelin.weconreader.jobs.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens the index screen's tabs and reads the shelf grid. */
abstract class ShelfScreens extends AppTestBase {

    /** Opens the index screen as after login and taps its shelf tab (a first start shows the recommend tab). */
    static ActivityController<IndexActivity> openShelfTab() {
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        selectTab(index.get(), 0);
        return index;
    }

    /** Taps a tab of the index screen (0 shelf, 1 recommend, 2 topic, 3 me). */
    static void selectTab(IndexActivity index, int position) {
        TabLayout tabs = index.findViewById(R.id.tl_TabLayout);
        ((View) tabs.getTabAt(position).getCustomView().getParent()).performClick();
        settleShelf();
    }

    /** Lets the shelf's delayed refresh (300 ms) and its tasks run. */
    static void settleShelf() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
    }

    /** Book names on the shelf grid, in order (the "+" cell has none). */
    static String shelfNames(Activity index) {
        GridView grid = index.findViewById(R.id.lv_bookshelf);
        shadowOf(grid).populateItems();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_book_name);
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE && name.length() > 0) out.append(name.getText()).append(';');
        }
        return out.toString();
    }
}
