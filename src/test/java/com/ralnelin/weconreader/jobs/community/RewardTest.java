/*
 * Checks the reward screen for book 5. open builds the screen from a BookInfo through its
 * generated intent builder, and openAndChooseCoffee picks the second gift. The tests then submit
 * and check the toast, the result code, the gold left and the stored reward. When the server is
 * unreachable or the gold is too little, they check what the screen starts instead.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.RewardActivity;
import com.ralnelin.weconreader.activity.RewardActivityAutoBundle;
import com.ralnelin.weconreader.activity.WebNewActivity;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.been.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** On the reward screen: a chosen gift costs its gold; too little gold leads to the recharge page. */
public class RewardTest extends CommunityTestBase {

    static RewardActivity open() {
        BookInfo book = new BookInfo();
        book.bookId = 5;
        book.bookName = "都市之巅";
        // The screen gets the book from the intent, so only its id and name are set.
        Intent i = RewardActivityAutoBundle.createIntentBuilder(book).toIntent(RuntimeEnvironment.getApplication());
        RewardActivity a = Robolectric.buildActivity(RewardActivity.class, i).setup().get();
        idle();
        return a;
    }

    static RewardActivity openAndChooseCoffee() {
        RewardActivity a = open();
        GridView gifts = a.findViewById(R.id.gv_reward);
        // Position 1 with id 1 selects the coffee, the grid's second gift.
        gifts.performItemClick(null, 1, 1);
        idle();
        return a;
    }

    @Test
    public void aCoffeeCostsFiftyGoldAndIsListedForTheBook() {
        login("13800000001", "123456");
        RewardActivity a = openAndChooseCoffee();
        assertEquals("500", text(a, R.id.tv_BalanceNumber));
        assertEquals("请作者喝杯咖啡", text(a, R.id.ed_RewardText));
        assertEquals("50金币 咖啡", text(a, R.id.tv_RewardInfo));

        a.findViewById(R.id.Ll_SubmitReward).performClick();
        idle();
        assertEquals("打赏成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // 500 gold less 50 for the coffee is 450, and the OK result tells the caller that the
        // reward went through.
        assertEquals(450, server.gold("13800000001"));
        assertEquals("[5|咖啡|1|请作者喝杯咖啡]", server.account("13800000001").rewards.toString());
    }

    @Test
    public void submittingWhenTheGiftsFailedToLoadDoesNothing() {
        login("13800000001", "123456");
        // Port 1 on the loopback address normally has nothing listening, so the gift list fails to
        // load and no gift is chosen.
        ApiConstants.setBaseUrl("http://127.0.0.1:1/");
        RewardActivity a = open();
        a.findViewById(R.id.Ll_SubmitReward).performClick();
        idle();
        // Submitting without a loaded gift starts neither the recharge page nor any other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tooLittleGoldOpensTheRechargePageInstead() {
        login("13800000002", "abcdef");
        // This account holds 20 gold, which is less than the coffee's 50.
        RewardActivity a = openAndChooseCoffee();
        a.findViewById(R.id.Ll_SubmitReward).performClick();
        idle();
        assertEquals("金币不足，请先充值", toast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), next.getComponent().getClassName());
        // The recharge page opens with page id 2, and the account's gold is left untouched.
        assertEquals(2, next.getIntExtra("pageid", 0));
        assertEquals(20, server.gold("13800000002"));
    }
}
