/*
 * Robolectric tests of the Topic tab on the app's index screen, run against the stub server. Each
 * test gets a fresh tab through topicTab(). In the first test, the tab's topic list opens a topic
 * detail screen, and that screen's book list starts the book detail screen. In the second, the
 * weekly poster opens a web view on the stub server's pick page. The @Config qualifier sets a
 * 1400dp-tall screen, so more list rows are laid out at once.
 */
package com.ralnelin.weconreader.jobs.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookDetailActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.TopicDetailActivity;
import com.ralnelin.weconreader.activity.WebViewActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.fragment.FragmentTopic;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Topic tab, a topic's books, and the weekly pick page. */
@Config(qualifiers = "w360dp-h1400dp")
public class TopicTest extends DiscoverTestBase {

    /**
     * Starts the app and switches the index screen to the topic tab. It then drains the pending
     * main-thread work, so the fragment and its list exist before tab() looks the fragment up.
     */
    private static FragmentTopic topicTab() {
        IndexActivity index = startApp();
        index.selectTab(IndexActivity.TAB_TOPIC);
        idle();
        return tab(index, FragmentTopic.class);
    }

    @Test
    public void topicOpensWithItsBooks() {
        FragmentTopic topics = topicTab();
        RecyclerView list = topics.getView().findViewById(R.id.past_topic_rc);
        // The stub data gives three past topics; layout position 1 is the second row, the topic
        // clicked next.
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForLayoutPosition(1).itemView.performClick();
        TopicDetailActivity detail = follow(topics.getActivity(), TopicDetailActivity.class);
        String screen = screenText(detail);
        // The topic's screen shows its title and both of its books; the assertFalse checks that a
        // book from another topic is absent.
        assertTrue(screen, screen.contains("雨夜读物") && screen.contains("江南烟雨") && screen.contains("夜半钟声"));
        assertFalse(screen.contains("青云仙途"));

        RecyclerView books = detail.findViewById(R.id.past_topic_recyclerview);
        books.findViewHolderForLayoutPosition(1).itemView.performClick();
        // Robolectric records the started activity instead of launching it, so the intent and its
        // serialized BookInfo extra are read directly.
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("夜半钟声", ((BookInfo) book.getSerializableExtra("bookInfo")).bookName);
    }

    @Test
    public void weeklyPosterShowsTheChannelsPickPage() {
        FragmentTopic topics = topicTab();
        // The poster click starts WebViewActivity; follow() turns that recorded start into a
        // running screen.
        topics.getView().findViewById(R.id.week_recommend_poster).performClick();
        WebViewActivity web = follow(topics.getActivity(), WebViewActivity.class);
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.webView);
        // The SDK WebView wraps a platform WebView returned by getView(); only that inner view has
        // a Robolectric shadow holding the last loaded URL.
        String url = shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
        // No channel was chosen, so the boys' channel (attr 1) is shown.
        assertTrue(url, url.startsWith(server.baseUrl() + "Special/weekIndex?attr=1"));
    }
}
