/*
 * Checks the help centre and the feedback chat against the stub server. The first test reads the
 * help list, opens a question as a web page whose URL points at the server's help detail, and sees
 * the last row start the feedback screen. The second test sends a message as account 2, finds it
 * stored on the server, has the server reply, and reads both messages back through chat, which
 * flattens a chat list into one string.
 */
package com.ralnelin.weconreader.jobs.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.FeedbackActivity;
import com.ralnelin.weconreader.activity.HelpActivity;
import com.ralnelin.weconreader.activity.WebViewActivity;
import com.ralnelin.weconreader.widget.X5ObserveWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

/** The help centre and the feedback chat. */
public class HelpFeedbackTest extends CommunityTestBase {

    @Test
    public void theHelpListOpensItsPagesAndTheFeedbackChat() {
        // The help list is built from the intent the Me tab's user-guide row would start, and its
        // rows are only read after idle(), once the list has loaded.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, fromMeTab(R.id.rl_UserGuide)).setup().get();
        idle();
        RecyclerView rv = help.findViewById(R.id.rv_content);
        // There are four entries: the question rows come first and feedback is last, at index 3.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("如何充值金币？", text(row(rv, 0), R.id.tv_Title));
        assertEquals("意见反馈", text(row(rv, 3), R.id.tv_Title));

        row(rv, 0).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        X5ObserveWebView view = web.findViewById(R.id.webView);
        String url = shadowOf((WebView) view.getView()).getLastLoadedUrl();
        // Only the prefix is compared because the URL carries further query parameters after
        // id=114.
        assertTrue(url, url.startsWith(server.baseUrl() + "User/helpDetail?id=114&"));

        idle();
        // The last row opens the feedback chat as its own activity rather than as a web page.
        row(rv, 3).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins the tv_Message text of every row, each followed by '|', so two messages read "a|b|"
     * and an empty chat reads as an empty string.
     */
    static String chat(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            b.append(text(r, R.id.tv_Message)).append('|');
        }
        return b.toString();
    }

    @Test
    public void sentFeedbackShowsInTheChatAndSoDoesTheReply() {
        login("13800000002", "abcdef");
        FeedbackActivity chat = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.ed_input)).setText("第三章加载很慢");
        chat.findViewById(R.id.tv_send).performClick();
        idle();
        // Before any reply, only the user's own message shows.
        assertEquals("第三章加载很慢|", chat((RecyclerView) chat.findViewById(R.id.rv_content)));

        // The newest stored message is the one just sent; it belongs to the logged-in account and
        // has type 2.
        State.Msg sent = server.state().messages.get(server.state().messages.size() - 1);
        assertEquals("u10002", sent.owner);
        assertEquals(2, sent.type);
        server.replyFeedback(sent.id, "已为您加速");
        // The reply is checked on a newly built screen, so the result does not depend on the open
        // screen refreshing itself.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idle();
        assertEquals("第三章加载很慢|已为您加速|", chat((RecyclerView) again.findViewById(R.id.rv_content)));
    }
}
