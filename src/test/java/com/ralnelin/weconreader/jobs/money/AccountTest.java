/*
 * Tests of the account screen's money paths: coupon codes, recharge records and purchased books.
 * openAccount builds the account screen with a starting gold count through its generated intent
 * builder. redeem() drives the coupon dialog from click to confirm. Stub-server balances are
 * checked next to the screen text, so a change that updates only one side fails. Each test logs in
 * first, because the screens read the signed-in user.
 */
package com.ralnelin.weconreader.jobs.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.AccountManagerActivity;
import com.ralnelin.weconreader.activity.AccountManagerActivityAutoBundle;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.BookOrderRecordActivity;
import com.ralnelin.weconreader.activity.RechargeRecordActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.widget.dialog.EditCouponCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account screen's coupon codes, recharge records and purchased books. */
public class AccountTest extends MoneyJobBase {

    /**
     * The gold string given here is what the screen shows until a redemption changes it; the
     * server keeps its own balance for the same user.
     */
    private AccountManagerActivity openAccount(String gold) {
        Intent intent = AccountManagerActivityAutoBundle.createIntentBuilder().setGoldNum(gold).build(RuntimeEnvironment.getApplication());
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get();
        idle();
        return account;
    }

    /**
     * Opens the coupon dialog, types the code and confirms. The idle() calls let the dialog
     * fragment attach and let the server reply be handled.
     */
    private void redeem(AccountManagerActivity account, String code) {
        account.findViewById(R.id.rl_cashCoupon).performClick();
        idle();
        // The dialog is found by the tag it was shown with; its AlertDialog holds the input field
        // and the positive button.
        EditCouponCodeDialog dialog = (EditCouponCodeDialog) account.getSupportFragmentManager().findFragmentByTag("editCouponCodeDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.ed_CouponCode)).setText(code);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aCouponAddsItsGoldOnceAndShowsInTheRechargeRecords() {
        login("13800000002", "abcdef");
        AccountManagerActivity account = openAccount("20");
        // Spaces and lower case are accepted: the same code typed as "WELCOME2READ" later counts
        // as already used, and the record lists it in that form.
        redeem(account, "welc ome2 read");
        // 20 shown gold plus the coupon's 100 gives 120, both on screen and on the server.
        assertEquals("120", text(account, R.id.tv_gold));
        assertEquals(120, server.gold("13800000002"));

        // A second redemption is refused with a toast and leaves the balance at 120, so a coupon
        // pays only once.
        redeem(account, "WELCOME2READ");
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals(120, server.gold("13800000002"));

        account.findViewById(R.id.rl_RechargeRecord).performClick();
        RechargeRecordActivity records = follow(account, RechargeRecordActivity.class);
        String shown = screenText(records);
        // The recharge records list the coupon by its code with the 100 gold it added.
        assertTrue(shown, shown.contains("兑换码WELCOME2READ") && shown.contains("100金币"));
    }

    @Test
    public void aCodeOfSpacesAsksForACode() {
        login("13800000002", "abcdef");
        // A code of only spaces is refused with a prompt to enter a code.
        redeem(openAccount("20"), "  ");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasedBooksListTheBooksWithBoughtChaptersAndOpenTheirDetail() {
        login("13800000001", "123456");
        BookOrderRecordActivity orders = Robolectric.buildActivity(BookOrderRecordActivity.class).setup().get();
        idle();
        RecyclerView list = orders.findViewById(R.id.recyclerView_Content);
        // This user has bought chapters of exactly one book, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = screenText(list.getChildAt(0));
        assertTrue(shown, shown.contains("青云仙途"));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the row starts book detail with that book's id, 1.
        assertEquals(1, ((BookInfo) next.getSerializableExtra("bookInfo")).bookId);
    }
}
