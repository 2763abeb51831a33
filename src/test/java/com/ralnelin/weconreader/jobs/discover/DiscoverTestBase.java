package com.ralnelin.weconreader.jobs.discover;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.been.BookInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the discover jobs: the app started at its index screen, its tabs, list contents. */
abstract class DiscoverTestBase extends AppTestBase {

    static IndexActivity startApp() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        return index;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(IndexActivity index, Class<F> type) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (F) f;
        throw new AssertionError(type.getSimpleName() + " not hosted");
    }

    /** The names of the books a paged ListView holds (its footer left out). */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof BookInfo) out.add(((BookInfo) item).bookName);
        }
        return out;
    }
}
