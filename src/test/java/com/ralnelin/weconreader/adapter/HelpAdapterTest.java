package com.ralnelin.weconreader.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.HelpActivity;
import com.ralnelin.weconreader.activity.WebViewActivity;
import com.ralnelin.weconreader.logic.UserPromptTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The help screen lists its rows through HelpAdapter (a BaseQuickAdapter) and opens a tapped one. */
public class HelpAdapterTest extends AppTestBase {

    private RecyclerView openHelpList() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void rowsFromTheServerShowAndATapOpensTheHelpPage() {
        RecyclerView list = openHelpList();
        assertEquals(4, list.getChildCount());
        assertEquals("如何充值金币？", text(list.getChildAt(0), R.id.tv_Title));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("User/helpDetail"));
    }

    @Test
    public void unreadFeedbackFlagSavedByThePromptShowsOnTheFeedbackRow() {
        login("13800000001", "123456");
        new UserPromptTask(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).execute();

        RecyclerView list = openHelpList();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_Help_new).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.iv_Help_new).getVisibility());
    }
}
