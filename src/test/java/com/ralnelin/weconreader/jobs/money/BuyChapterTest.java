/*
 * Tests buying a locked VIP chapter. The reader's chapter path first reports NO_ORDER. The order
 * screen then spends gold, returns a result to the reader, and the chapter reads and is cached to
 * a file. A user short of gold is sent to the recharge web page instead. Without login, the order
 * screen starts the login screen first and closes if login is cancelled.
 */
package com.ralnelin.weconreader.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.AccountManagerActivity;
import com.ralnelin.weconreader.activity.ConsumeRecordActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.OrderActivity;
import com.ralnelin.weconreader.activity.WebNewActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A locked VIP chapter is bought with gold on the order screen, then reads; the charge shows on the account. */
public class BuyChapterTest extends MoneyJobBase {

    @Test
    public void userWithGoldBuysALockedChapterAndReadsIt() {
        login("13800000001", "123456");
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // Before any purchase the chapter is locked, so the reader would open an order.
        assertEquals(PurchaseResult.NO_ORDER, readChapter(reader, 1, 5));

        OrderActivity order = openOrder(1, 5);
        assertEquals("500金币", text(order, R.id.tv_Balance));
        order.findViewById(R.id.bt_SubmitOrder).performClick();
        idle();
        // The order result and finish run after a delayed dialog, so the looper is advanced 1.6 s
        // past it.
        idleFor(1600);

        assertEquals(OrderActivity.RESULT_MENU_ORDERED, shadowOf(order).getResultCode());
        // The result tells the reader which chapter, menu 5, was bought, so it can be opened.
        assertEquals(5, shadowOf(order).getResultIntent().getIntExtra("menuid", 0));
        assertTrue(order.isFinishing());
        // 500 minus the chapter's 10 gold leaves 490.
        assertEquals(490, server.gold("13800000001"));
        assertEquals(PurchaseResult.SUCESS, readChapter(reader, 1, 5));
        // The chapter text is saved under bookcon/<bookId>/<menuId>.t; menus.get(4) is the fifth
        // chapter because the list is zero-based.
        assertEquals(server.state().books.get(0).menus.get(4).text, FileUtils.readFile(PreferenceHelper.ROOT_DIR + "bookcon/1/5.t"));

        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        idle();
        assertEquals("490", text(account, R.id.tv_gold));
        account.findViewById(R.id.rl_consumeRecord).performClick();
        ConsumeRecordActivity records = follow(account, ConsumeRecordActivity.class);
        String shown = screenText(records);
        // The consume record names the book and the 10 gold spent.
        assertTrue(shown, shown.contains("订阅《青云仙途》") && shown.contains("10金币"));
    }

    @Test
    public void userShortOfGoldIsSentToRechargeAndTheBookStaysLocked() {
        login("13800000002", "abcdef");
        OrderActivity order = openOrder(2, 3);
        // This user holds 20 gold, not enough for the whole-book price.
        assertEquals("20金币", text(order, R.id.tv_Balance));
        assertEquals("星河彼岸", text(order, R.id.tv_OrderChapters)); // a whole-book sale
        order.findViewById(R.id.bt_SubmitOrder).performClick();
        idle();
        idleFor(1600);

        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), next.getComponent().getClassName());
        // The short user is sent to the web page with pageid 2; no gold moves and the book stays
        // locked.
        assertEquals(2, next.getIntExtra("pageid", 0));
        assertEquals(20, server.gold("13800000002"));
        assertEquals(PurchaseResult.NO_ORDER, readChapter(order, 2, 3));
    }

    @Test
    public void withoutLoginTheOrderScreenAsksForLoginAndClosesWhenItIsCancelled() {
        OrderActivity order = openOrder(1, 5);
        Intent login = shadowOf(order).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Cancelling login finishes the order screen with RESULT_ORDER_DONE, not
        // RESULT_MENU_ORDERED, so the reader learns nothing was bought.
        shadowOf(order).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(order.isFinishing());
        assertEquals(OrderActivity.RESULT_ORDER_DONE, shadowOf(order).getResultCode());
    }
}
