package com.ralnelin.weconreader.jobs.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Signs in through the login screen, runs posted work and reads the last toast. */
abstract class CommunityTestBase extends AppTestBase {

    static void idle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    static void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_LoginAccount)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_LoginPassword)).setText(password);
        login.findViewById(R.id.bt_Login).performClick();
        idle();
    }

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

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
