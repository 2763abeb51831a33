/*
 * Drives the book reader against the stub server: read opens a chapter and clears the guide, and
 * finishBook4 turns past the end of book 4 so that the finish panel shows. One test reads the
 * chapter's comments from the barrage views over the menu. The others vote, reward and whip from
 * the finish panel, then check the toasts and the server's counts, accounts and gold. The last
 * test shows that a refused vote changes nothing on the server.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;

import org.junit.Test;

/** In the reader: a chapter's comments over the page, and the panel at the end of a book. */
public class InReaderTest extends CommunityTestBase {

    /** Opens the reader at a chapter and dismisses the first-run guide. */
    static BookReadActivity read(int bookId, int menuId) {
        BookReadActivity r = openReader(readerIntent(bookId, menuId, 0)).get();
        r.findViewById(R.id.prompt_02).performClick();
        runLoads();
        return r;
    }

    /** Turns past the last page of book 4 (one short last chapter), for which the server has no next book to suggest. */
    static BookReadActivity finishBook4() {
        server.state().site.getAsJsonObject("endRecommend").remove("4");
        BookReadActivity r = read(4, 5);
        // A tap at 90% of the width turns forward; chapter 5 is short and last, so one turn passes
        // the end and brings up the finish panel.
        tapPage(r, 0.9f);
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_FinishPanel).getVisibility());
        return r;
    }

    static String barrage(BookReadActivity r, int id) {
        return text(r.findViewById(id), R.id.tv_CommentContent);
    }

    @Test
    public void theMenuShowsTheChaptersComments() {
        BookReadActivity r = read(1, 1);
        // A tap in the middle of the page brings up the menu, over which the chapter's comments
        // are shown in the two barrage views.
        tapPage(r, 0.5f);
        assertEquals("开头的青光是什么？", barrage(r, R.id.v_Barrage1));
        assertEquals("山的那边住着会飞的仙人，好有画面感", barrage(r, R.id.v_Barrage2));
    }

    @Test
    public void atTheEndOfABookTheUserVotesRewardsAndWhips() {
        login("13800000001", "123456");
        // Index 3 of the server's book list is the book read here as id 4; its ticket count is
        // taken before the vote so it can be compared afterwards.
        int tickets = server.state().books.get(3).ticket;
        BookReadActivity r = finishBook4();

        r.findViewById(R.id.bt_Recommend).performClick();
        runLoads();
        assertEquals("投票成功", toast());
        assertEquals(tickets + 1, server.state().books.get(3).ticket);
        // The vote uses one of this account's tickets and leaves 2.
        assertEquals(2, server.account("13800000001").ticketsLeft);

        r.findViewById(R.id.bt_Reward).performClick();
        runLoads();
        // The reward button opens a confirm dialog, found by its fragment tag; the gift offered is
        // one flower at 10 gold.
        DialogFragment confirm = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("reward");
        assertEquals("打赏1个鲜花，共10金币", ((TextView) confirm.getDialog().findViewById(R.id.tv_RewardInfo)).getText().toString());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runLoads();
        assertEquals("打赏成功", toast());
        // 500 gold less the 10 gold flower leaves 490.
        assertEquals(490, server.gold("13800000001"));
        // Each reward prints as book id, gift, count and message, joined by '|'.
        assertEquals("[4|鲜花|1|送一朵小花]", server.account("13800000001").rewards.toString());

        r.findViewById(R.id.bt_Whip).performClick();
        runLoads();
        assertEquals("已对《夜半钟声》使用鞭子", toast());
        // The whip raises the book's count by one and names the book in its toast.
        assertEquals(1, server.state().books.get(3).slammingCount);
    }

    @Test
    public void aVoteWithNoTicketLeftIsRefusedBeforeItIsSent() {
        login("13800000002", "abcdef");
        int tickets = server.state().books.get(3).ticket;
        BookReadActivity r = finishBook4();
        r.findViewById(R.id.bt_Recommend).performClick();
        runLoads();
        // The first vote used this account's only ticket, so this second tap is refused with a
        // toast; the book's count and the account's balance show that it never reached the server.
        r.findViewById(R.id.bt_Recommend).performClick();
        runLoads();
        assertEquals("推荐票不足", toast());
        assertEquals(tickets + 1, server.state().books.get(3).ticket);
        assertEquals(0, server.account("13800000002").ticketsLeft);
    }
}
