package com.ralnelin.weconreader.jobs.reader;

import android.view.View;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;

/** Drives the reader as a person does: turns pages, opens its menu, reads what it shows. */
abstract class ReaderScreen extends AppTestBase {

    /** The text on the page now (the renderer's first rows, as the reading history stores it). */
    static String pageText(BookReadActivity r) {
        return renderer(r).getPreviewText();
    }

    /** "第n章 / 共m章" as the reader menu shows it. */
    static String chapterInfo(BookReadActivity r) {
        return text(r, R.id.textView_ChapterProgress);
    }

    /** A tap on the right of the page turns forward. */
    static void turnForward(BookReadActivity r) {
        tapPage(r, 0.9f);
    }

    /** Opens the reader menu with a tap in the middle of the page, after the first-run guide is dismissed. */
    static void openMenu(BookReadActivity r) {
        View guide = r.findViewById(R.id.prompt_02);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
            runLoads();
        }
        tapPage(r, 0.5f);
    }

    /** Turns forward until the reader leaves the chapter; returns how many pages the chapter had. */
    static int pagesOfChapter(BookReadActivity r) {
        int chapter = renderer(r).chapterIndex;
        int pages = 1;
        while (renderer(r).chapterIndex == chapter && pages < 200) {
            turnForward(r);
            if (renderer(r).chapterIndex == chapter) pages++;
        }
        return pages;
    }
}
