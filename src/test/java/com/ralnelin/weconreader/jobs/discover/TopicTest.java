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
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 17: the Topic tab, a topic's books, and the weekly pick page. */
public class TopicTest extends DiscoverTestBase {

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
        assertEquals(3, list.getAdapter().getItemCount());

        list.findViewHolderForLayoutPosition(1).itemView.performClick();
        Intent next = shadowOf(topics.getActivity()).getNextStartedActivity();
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        String screen = text(detail);
        assertTrue(screen, screen.contains("雨夜读物") && screen.contains("江南烟雨") && screen.contains("夜半钟声"));
        assertFalse(screen.contains("青云仙途"));

        RecyclerView books = detail.findViewById(R.id.past_topic_recyclerview);
        books.findViewHolderForLayoutPosition(1).itemView.performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("夜半钟声", ((BookInfo) book.getSerializableExtra("bookInfo")).bookName);
    }

    @Test
    public void weeklyPosterShowsTheChannelsPickPage() throws Exception {
        FragmentTopic topics = topicTab();
        topics.getView().findViewById(R.id.week_recommend_poster).performClick();
        Intent next = shadowOf(topics.getActivity()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        idle();
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.webView);
        String url = shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "Special/weekIndex?attr=1"));

        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // No channel was chosen, so the boys' channel (attr 1) is shown.
        assertTrue(page.contains("都市之巅") && page.contains("青云仙途"));
        assertFalse(page.contains("江南烟雨"));
    }
}
