package com.ralnelin.weconreader.jobs.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Signs in through the login screen; small helpers to read the shelf grid and follow started screens. */
abstract class ShelfScreens extends AppTestBase {

    static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    static void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_LoginAccount)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_LoginPassword)).setText(password);
        login.findViewById(R.id.bt_Login).performClick();
        idle();
    }

    /** The intent of the screen last followed. */
    static Intent followed;

    /** The intent of the screen the activity started last, which must be of the given type. */
    static Intent next(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return next;
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        followed = next(from, type);
        T a = Robolectric.buildActivity(type, followed).setup().get();
        idle();
        return a;
    }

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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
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
