/*
 * Tests auto-buy across the order screen, the reader's chapter path and the quick-order settings
 * screen. Buying chapter 6 of book 1 with the auto-buy box ticked stores a per-book preference
 * flag. That flag lets chapter 7 be charged with no order screen. Removing the book on the
 * quick-order screen clears both the server list and the flag, so chapter 8 is then locked.
 */
package com.ralnelin.weconreader.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.activity.QuickOrderSettingActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.constant.PurchaseResult;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The reader's auto-buy: a chapter bought with auto-buy on lets the next ones buy themselves until the book leaves the quick-order list. */
public class AutoBuyTest extends MoneyJobBase {

    @Test
    public void autoBuyChargesTheNextChapterUntilRemovedFromQuickOrder() {
        login("13800000001", "123456");
        OrderActivity order = openOrder(1, 6);
        // The box starts ticked, so submitting the order also turns auto-buy on.
        assertTrue(((CheckBox) order.findViewById(R.id.cb_AutoBuy)).isChecked());
        order.findViewById(R.id.bt_SubmitOrder).performClick();
        idle();
        // The order's follow-up runs after a delay, so the main looper is advanced past it before
        // the flag is read.
        idleFor(1600);
        assertEquals("1", PreferenceHelper.getConfigString(order, "USER_CONFIG", "IS_AUTO_BUY100011"));

        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(PurchaseResult.SUCESS, readChapter(reader, 1, 7));
        // Starting from 500 gold, two 10-gold chapters, 6 on the order screen and 7 through
        // auto-buy, leave 480.
        assertEquals(480, server.gold("13800000001"));

        QuickOrderSettingActivity quick = Robolectric.buildActivity(QuickOrderSettingActivity.class).setup().get();
        idle();
        ListView list = quick.findViewById(R.id.lv_QuickOrder);
        assertEquals("青云仙途", text(list.getChildAt(0), R.id.tv_BookName));
        // The cross on the row removes the book from quick order on the server and on the device.
        list.getChildAt(0).findViewById(R.id.iv_Cross).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(server.account("13800000001").quick.contains(1));
        assertNull(PreferenceHelper.getConfigString(quick, "USER_CONFIG", "IS_AUTO_BUY100011"));
        assertEquals(PurchaseResult.NO_ORDER, readChapter(reader, 1, 8));
        // With auto-buy off, chapter 8 asks for an order and no gold is taken: the balance stays
        // 480.
        assertEquals(480, server.gold("13800000001"));
    }
}
