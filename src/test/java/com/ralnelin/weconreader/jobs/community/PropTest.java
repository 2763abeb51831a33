package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.MyPropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J39 on "my props": the chest is used here; the whip only tells where it is used. */
public class PropTest extends CommunityTestBase {

    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    @Test
    public void theChestOpensForGoldAndLeavesTheList() {
        login("13800000001", "123456");
        MyPropActivity a = Robolectric.buildActivity(MyPropActivity.class).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("鞭子", ((TextView) row(rv, 0).findViewById(R.id.tv_propName)).getText().toString());
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.tv_use).getVisibility());
        assertEquals("宝箱", ((TextView) row(rv, 1).findViewById(R.id.tv_propName)).getText().toString());

        row(rv, 1).findViewById(R.id.tv_use).performClick();
        idle();
        assertEquals("开启宝箱，获得120金币", toast());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(620, server.gold("13800000001"));
    }
}
