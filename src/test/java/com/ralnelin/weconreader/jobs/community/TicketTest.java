/*
 * Checks the recommend-ticket screen for book 3 with account 1: each tap stages a ticket and
 * lowers the shown balance, and submitting sends the staged tickets to the server together.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.RecommendTicketActivity;
import com.ralnelin.weconreader.activity.RecommendTicketActivityAutoBundle;
import com.ralnelin.weconreader.been.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** On the ticket screen: each rocket tap stages a ticket, submit sends them. */
public class TicketTest extends CommunityTestBase {

    @Test
    public void twoStagedTicketsGoToTheBook() {
        login("13800000001", "123456");
        // Index 2 of the server's books is the book sent here as id 3.
        int before = server.state().books.get(2).ticket;
        BookInfo book = new BookInfo();
        book.bookId = 3;
        book.bookName = "江南烟雨";
        Intent i = RecommendTicketActivityAutoBundle.createIntentBuilder(book).createIntent(RuntimeEnvironment.getApplication());
        RecommendTicketActivity a = Robolectric.buildActivity(RecommendTicketActivity.class, i).setup().get();
        idle();
        TextView balance = a.findViewById(R.id.tv_balance);
        assertEquals("剩余3张", balance.getText().toString());

        a.findViewById(R.id.iv_Rocket).performClick();
        idle();
        a.findViewById(R.id.iv_Rocket).performClick();
        idle();
        // Two taps stage two tickets, so the shown balance counts down from 3 to 1 before anything
        // is submitted.
        assertEquals("剩余1张", balance.getText().toString());
        a.findViewById(R.id.tv_SubmitTicket).performClick();
        idle();

        assertEquals("投票成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Submitting sends both staged tickets: the book gains 2 and the account keeps 1.
        assertEquals(before + 2, server.state().books.get(2).ticket);
        assertEquals(1, server.account("13800000001").ticketsLeft);
    }
}
