/*
 * Opens two activities, calls exitApp once and checks that both are finishing.
 */
package com.ralnelin.weconreader.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.activity.HelpActivity;
import com.ralnelin.weconreader.activity.MobileRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Leaving the app finishes every screen that BaseActivity registered, not only the top one. */
public class ActivityStackTest extends AppTestBase {

    @Test
    public void exitAppFinishesEveryOpenActivity() {
        Activity below = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Activity top = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        // One call must reach the lower activity as well as the top one.
        ActivityStack.getInstance().exitApp();
        assertTrue(below.isFinishing());
        assertTrue(top.isFinishing());
    }
}
