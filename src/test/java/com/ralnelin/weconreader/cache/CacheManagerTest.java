/*
 * Checks that HelpListTask posts a cached help list ahead of the network one only while the cache
 * file is younger than its cache time. The helper writes a one-item list, back-dates the file,
 * runs the task and returns each message's what code in arrival order.
 */
package com.ralnelin.weconreader.cache;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.logic.HelpListTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A cached list is shown before the network one only while it is younger than its cache time. */
public class CacheManagerTest extends AppTestBase {

    /**
     * One minute in milliseconds; the long literal keeps CACHE_TIME's product, 604,800,000 ms, in
     * long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    // HelpListTask keeps its list for 168 hours.
    private static final long CACHE_TIME = 168 * 60 * MINUTE;

    private List<Integer> loadHelpWithCacheAged(long age) throws Exception {
        CacheManager cache = CacheManager.getInstance();
        cache.put("UserHelpList", "[{\"title\":\"cached\",\"isMessage\":\"0\"}]");
        // The age comes only from the file's modification time: now minus age.
        cache.getCacheFile("UserHelpList").setLastModified(System.currentTimeMillis() - age);
        final List<Integer> whats = new ArrayList<>();
        new HelpListTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        }).execute();
        // Drains the main looper so every posted message reaches the handler before the list is
        // read.
        idle();
        return whats;
    }

    @Test
    public void freshCacheIsShownFirstAndExpiredCacheIsNot() throws Exception {
        // One minute inside the window gives two messages, cached list first; one minute past it
        // gives only the network list.
        assertEquals(Arrays.asList(HelpListTask.HELP_TYPE_ID, HelpListTask.MSG_HELP_LIST), loadHelpWithCacheAged(CACHE_TIME - MINUTE));
        assertEquals(Arrays.asList(HelpListTask.MSG_HELP_LIST), loadHelpWithCacheAged(CACHE_TIME + MINUTE));
    }
}
