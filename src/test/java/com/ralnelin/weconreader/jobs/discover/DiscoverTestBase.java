package com.ralnelin.weconreader.jobs.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.been.BookInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the discover jobs: the app started at its index screen, screen text, list contents. */
abstract class DiscoverTestBase extends AppTestBase {

    static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The visible text of a view tree, each text followed by " | ". */
    static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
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
