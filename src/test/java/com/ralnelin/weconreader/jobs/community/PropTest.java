/*
 * Checks the props screen for account 1: two props are listed, only the chest can be used here,
 * and using it pays out gold and removes it from the list.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.MyPropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** On "my props": the chest is used here; the whip only tells where it is used. */
public class PropTest extends CommunityTestBase {

    @Test
    public void theChestOpensForGoldAndLeavesTheList() {
        login("13800000001", "123456");
        MyPropActivity a = Robolectric.buildActivity(MyPropActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("鞭子", text(row(rv, 0), R.id.tv_propName));
        // The whip has no use button on this screen, so tv_use is hidden but still keeps its space
        // in the row.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.tv_use).getVisibility());
        assertEquals("宝箱", text(row(rv, 1), R.id.tv_propName));

        row(rv, 1).findViewById(R.id.tv_use).performClick();
        idle();
        assertEquals("开启宝箱，获得120金币", toast());
        assertEquals(1, rv.getAdapter().getItemCount());
        // Opening the chest adds 120 to the account's 500 gold, giving 620.
        assertEquals(620, server.gold("13800000001"));
    }
}
