/*
 * Lists a book's comments through an activity defined in the test, then likes one twice and checks
 * the screen and the server's stored count. The reply tests open ReplyActivity with a comment that
 * holds only a book id and a comment id. They insert an emoji from the face panel, and they check
 * that a reply that is too short is refused while an accepted one is appended to the comment's
 * children.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BaseActivity;
import com.ralnelin.weconreader.activity.ReplyActivity;
import com.ralnelin.weconreader.adapter.CommentDetailAdapter;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.logic.BookCommentListTask;
import com.ralnelin.weconreader.util.CommentUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** A book's comments, liking one, replying with an emoji. */
public class CommentTest extends CommunityTestBase {

    /** The book's comment list as the adapters show it (the first commit has no screen for it). */
    public static class Comments extends BaseActivity {
        /**
         * One list is shared by the adapter and the vote handling, which both read the same
         * entries.
         */
        final List<Comment> list = new ArrayList<>();
        CommentDetailAdapter adapter;
        RecyclerView rv;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            rv = new RecyclerView(this);
            rv.setLayoutManager(new LinearLayoutManager(this));
            setContentView(rv);
            // The task replies through the activity's handler to handleMessage.
            new BookCommentListTask(handler, "1", 1, 10).execute();
        }

        @Override
        public void handleMessage(Message msg) {
            // The list message fills the list and sets up the adapter; like() needs the adapter
            // set before it is called.
            if (msg.what == BookCommentListTask.MSG_COMMENT_LIST) {
                list.addAll((List<Comment>) msg.obj);
                adapter = new CommentDetailAdapter(this, list);
                rv.setAdapter(adapter);
            }
            // Every message, the list one included, is also passed to the vote helper with the
            // current list and adapter.
            CommentUtil.handleVoteForRecycler(this, msg, list, adapter);
        }

        /**
         * Lays out the RecyclerView first; without a layout it has no child rows.
         */
        View row(int i) {
            return CommentTest.row(rv, i);
        }

        /**
         * idle() lets the vote reply reach handleMessage before the caller reads the row.
         */
        void like(int i) {
            CommentUtil.onCommentVoteClick(this, handler, adapter, row(i).findViewById(R.id.tv_CommentUP), list.get(i), i);
            idle();
        }
    }

    /**
     * Linear search over the server state; returns null when no comment has that id.
     */
    static State.Comment stored(int id) {
        for (State.Comment c : server.state().comments) if (c.commentId == id) return c;
        return null;
    }

    @Test
    public void aBooksCommentsAreListedAndOneIsLikedOnce() {
        login("13800000002", "abcdef");
        Comments a = Robolectric.buildActivity(Comments.class).setup().get();
        // The setup alone does not deliver the list message; idle() does.
        idle();
        View top = a.row(0), second = a.row(1);
        assertEquals("读者小红", text(top, R.id.tv_username));
        assertEquals("陆青太可爱了，雪灵兽什么时候再出场？", text(top, R.id.tv_comment_content));
        assertEquals("外门弟子的日常写得很真实，追了。", text(second, R.id.tv_comment_content));
        assertEquals("1", text(second, R.id.tv_CommentUP));

        // The first like raises row 1 from "1" to "2" on screen and the stored count to 2. The
        // second like only shows a toast and leaves both at 2.
        a.like(1);
        assertEquals("2", text(a.row(1), R.id.tv_CommentUP));
        assertEquals(2, stored(2).supportCount);
        a.like(1);
        assertEquals("您已经赞过了", toast());
        assertEquals("2", text(a.row(1), R.id.tv_CommentUP));
        assertEquals(2, stored(2).supportCount);
    }

    /**
     * Only bookId and commentId are set on the passed comment; replyName may be null.
     */
    static ReplyActivity replyTo(int bookId, int commentId, String replyName) {
        Comment c = new Comment();
        c.bookId = String.valueOf(bookId);
        c.commentId = commentId;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("comment", c).putExtra("replyName", replyName);
        return Robolectric.buildActivity(ReplyActivity.class, i).setup().get();
    }

    @Test
    public void aReplyWithAnEmojiIsAddedUnderTheComment() {
        login("13800000002", "abcdef");
        ReplyActivity reply = replyTo(1, 2, "回复书友小明:");
        EditText ed = reply.findViewById(R.id.ed_PublishContent);
        // Switches the input to the face panel, which must then be visible.
        reply.findViewById(R.id.iv_InputSwitch).performClick();
        idle();
        assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_images).getVisibility());
        ViewPager faces = reply.findViewById(R.id.vp_FacePanel);
        // Looks for the page whose first face is "_em_1" and clicks position 2 on it, which
        // inserts "[em_3]" after the replyName prefix.
        for (int i = 0; i < faces.getChildCount(); i++) {
            GridView page = faces.getChildAt(i).findViewById(R.id.gv_Faces);
            if ("_em_1".equals(page.getAdapter().getItem(0))) page.performItemClick(null, 2, 2);
        }
        ed.append("写得真好看");
        assertEquals("回复书友小明:[em_3]写得真好看", ed.getText().toString());

        reply.findViewById(R.id.ll_Publish).performClick();
        idle();
        assertEquals("发表成功", toast());
        assertTrue(reply.isFinishing());
        List<State.Comment> replies = stored(2).children;
        // The newest reply is the last child of comment 2.
        assertEquals("回复书友小明:[em_3]写得真好看", replies.get(replies.size() - 1).content);
    }

    @Test
    public void aReplyShorterThanFiveCharactersIsRefused() {
        login("13800000001", "123456");
        // The child count is recorded before posting, so that the check does not depend on the
        // seeded replies.
        int replies = stored(1).children.size();
        ReplyActivity reply = replyTo(1, 1, null);
        ((EditText) reply.findViewById(R.id.ed_PublishContent)).setText("好");
        reply.findViewById(R.id.ll_Publish).performClick();
        idle();
        assertEquals("评论内容不能少于5个字", toast());
        assertFalse(reply.isFinishing());
        // A refused reply adds no child on the server.
        assertEquals(replies, stored(1).children.size());
    }
}
