/*
 * Keeps a reading history of books as a JSON map from book id (as a string) to BookInfo, stored in
 * one file under the user directory, and works on it as a background task. A task is built with a
 * handler and a book or a list of books, then run with one action code. Save merges one book into
 * the file and keeps the later read time, load returns the books with the most recently read
 * first, and sync rebuilds the file from the given list. Each change reads the whole file with
 * Gson, edits the map and writes the whole map back. Load and sync results reach the handler as a
 * Message whose what is the action code.
 */
package com.ralnelin.weconreader.util;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * doInBackground takes the action code as its Integer argument, and its Object result is what
 * onPostExecute passes on.
 */
public class BookCoverSaveTask extends TaskBase<Integer, Void, Object> {
    public static final int ACTION_SAVE = 0x4;
    public static final int ACTION_LOAD = 0x7;
    public static final int ACTION_SYNC = 0x9;
    /**
     * Set in doInBackground so that onPostExecute knows which action ran.
     */
    private int action = 0;
    private BookInfo book;
    private Handler handler;
    private List<BookInfo> bookList = new ArrayList<BookInfo>();
    /**
     * Collects every book this task has persisted, so that syncBooks can write exactly those books
     * at the end.
     */
    LinkedHashMap<String, BookInfo> historyMap = new LinkedHashMap<String, BookInfo>();
    public BookCoverSaveTask() {
    }

    public BookCoverSaveTask(Handler handler) {
        this.handler = handler;
    }

    public BookCoverSaveTask(Handler handler, BookInfo book) {
        this.handler = handler;
        this.book = book;
    }

    public BookCoverSaveTask(Handler handler, List<BookInfo> bookList) {
        this.bookList = bookList;
        this.handler = handler;
    }

    public BookCoverSaveTask(BookInfo bookHistory) {
        SimpleDateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        book = bookHistory;
    }

    private static final String HISTORY_FILE_NAME = "bookshelf_history.dat";
    /**
     * The history file's path is this directory plus HISTORY_FILE_NAME, and every read and write
     * uses it.
     */
    private final static String userDir = PreferenceHelper.ROOT_DIR + "/user/";
 private void save(BookInfo bookHistory) {
        persistBook(bookHistory);
    }
    private void persistBook(BookInfo bookHistory) {
        Logger.log("saveNow bookHistory.readTime:%s", bookHistory.readTime);
        Logger.log("bookHistory:%s", bookHistory);
        LinkedHashMap<String, BookInfo> historyMap = loadHistory();
        if (historyMap == null || historyMap.size() <= 0) {
            historyMap = new LinkedHashMap<String, BookInfo>();
        }

        // Keys are the decimal string of bookId, so 42 becomes "42", the same form Gson reads back
        // as map keys.
        String id = Integer.toString(bookHistory.bookId);
        if (historyMap.containsKey(id)) {
            BookInfo bookInfo = historyMap.get(id);
            String readTime = bookInfo.readTime;
            if (readTime != null) {
                // Both read times are strings parsed as longs, so they compare by number. With
                // stored "1700" and new "1500", the new book takes "1700".
                Long originReaded = Long.valueOf(bookHistory.readTime);
                // keep the later of the stored and the new read time
                if (originReaded < Long.valueOf(readTime)) {
                    bookHistory.readTime = readTime;
                    // In a LinkedHashMap, a put on an existing key keeps the entry's old position.
                    // Removing it first moves the entry to the end of insertion order.
                    historyMap.remove(id);
                }

            }
        }
        this.historyMap.put(id, bookHistory);
        historyMap.put(id, bookHistory);
        // The whole merged map is serialized and written to the history file, not just the changed
        // entry.
        com.google.gson.Gson gson = new GsonBuilder().create();
        Type historyType = new TypeToken<LinkedHashMap<String, BookInfo>>() {
        }.getType();
        String json = gson.toJson(historyMap, historyType);
        FileUtils.writeFile(userDir, HISTORY_FILE_NAME, json, false);
    }
    private static LinkedHashMap<String, BookInfo> readHistory(String file) {
        // Starts as an empty map, so empty text or a parse failure returns an empty map rather
        // than the failed result.
        LinkedHashMap<String, BookInfo> tempHistoryMap = new LinkedHashMap<String, BookInfo>();
        String json = FileUtils.readFile(file);
        try {
            if (!StringUtils.isEmpty(json)) {
                Type historyType = new TypeToken<LinkedHashMap<String, BookInfo>>() {
                }.getType();
                // The TypeToken keeps the generic type, so Gson builds BookInfo values instead of
                // generic maps.
                tempHistoryMap = new Gson().fromJson(json, historyType);
            }
        } catch (Exception e) {
            // unreadable history file: discard it
            File tempFile = new File(file);
            if(tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        }
        return tempHistoryMap;
    }
    public static LinkedHashMap<String, BookInfo> loadHistory() {
        String file = userDir + HISTORY_FILE_NAME;
        return readHistory(file);
    }

 /**
  * Returns true only when the id was in the stored history and the reduced map was written back.
  * It returns false for an empty history or an unknown id.
  */
 public boolean removeBook(int bookId) {
        boolean removeSuccess = false;
        LinkedHashMap<String, BookInfo> historyMap = loadHistory();
        if (historyMap != null && historyMap.size() > 0) {
            String id = Integer.toString(bookId);
            if (historyMap.containsKey(id)) {
                historyMap.remove(id);
                com.google.gson.Gson gson = new GsonBuilder().create();
                Type historyType = new TypeToken<LinkedHashMap<String, BookInfo>>() {
                }.getType();
                String json = gson.toJson(historyMap, historyType);
                FileUtils.writeFile(userDir, HISTORY_FILE_NAME, json, false);
                removeSuccess = true;
            }
        }
        return removeSuccess;
    }
    /**
     * Returns null, not an empty list, when the stored history is empty. Otherwise it returns
     * every stored book, ordered by ReadTimeComparator.
     */
    public ArrayList<BookInfo> loadSortedBooks() {
        LinkedHashMap<String, BookInfo> historyMap = loadHistory();
        ArrayList<BookInfo> resultList = null;
        if (historyMap != null && historyMap.size() > 0) {
            resultList = new ArrayList<BookInfo>();
            Iterator<Map.Entry<String, BookInfo>> iterator = historyMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BookInfo> entry = iterator.next();
                BookInfo book = historyMap.get(entry.getKey());
                resultList.add(book);
            }
            Collections.sort(resultList, new ReadTimeComparator());
        }
        return resultList;
    }
    /** Orders books by read time, most recent first. */
    public class ReadTimeComparator implements Comparator {
        @Override
        public int compare(Object arg1, Object arg2) {
            // The comparator is raw, so each argument is cast to BookInfo. Read times are parsed
            // as longs, so "300" sorts before "120".
            BookInfo b1 = (BookInfo) arg1;
            BookInfo b2 = (BookInfo) arg2;
            // Sorts in descending order of read time. Books with equal times compare as 0.
            return Long.valueOf(b2.readTime).compareTo(Long.valueOf(b1.readTime));
        }

    }
    @Override
    protected Object doInBackground(Integer... params) {
        // Only the first argument is used, as the action code.
        action = params[0];
        if (action == ACTION_SAVE) {
            // A save returns null, and onPostExecute sends no message for it.
            save(book);
        } else if (action == ACTION_LOAD) {
            return loadSortedBooks();
        } else if (action == ACTION_SYNC) {
            return syncBooks();
        }
        return null;
    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Message msg = null;
        // Only LOAD and SYNC post a message, with the result as its obj. Any other action,
        // including SAVE, sends nothing.
        switch (action) {
            case ACTION_LOAD:
                msg = handler.obtainMessage(action, result);
                break;
            case ACTION_SYNC:
                msg = handler.obtainMessage(action, result);
                break;
            default:
                break;
        }
        if (msg != null) {
            msg.sendToTarget();
        }
    }
    private List<BookInfo> syncBooks() {
        // Clears books left by earlier calls on this instance, so the final write holds only this
        // list.
        historyMap.clear();
        for (BookInfo bookinfo : bookList) {
            // Uses historyReadTime unless it is null or "0", then falls back to addTime. With
            // historyReadTime "0" and addTime "1600", readTime becomes "1600".
            if (bookinfo.historyReadTime != null && !bookinfo.historyReadTime.equals("0")) {
                bookinfo.readTime = bookinfo.historyReadTime;
            } else {
                bookinfo.readTime = bookinfo.addTime;
            }
            LinkedHashMap<String, BookInfo> historyMap = loadHistory();
            if (historyMap != null) {
                String id = Integer.toString(bookinfo.bookId);
                if (!historyMap.containsKey(id)) {
                    historyMap.remove(id);
                    com.google.gson.Gson gson = new GsonBuilder().create();
                    Type historyType = new TypeToken<LinkedHashMap<String, BookInfo>>() {
                    }.getType();
                    String json = gson.toJson(historyMap, historyType);
                    FileUtils.writeFile(userDir, HISTORY_FILE_NAME, json, false);
                }
            }
            // Each book goes through the same merge as ACTION_SAVE, which also adds it to the
            // historyMap field.
            save(bookinfo);
        }

        // overwrite the stored history with only the books collected in this sync
        com.google.gson.Gson gson = new GsonBuilder().create();
        Type historyType = new TypeToken<LinkedHashMap<String, BookInfo>>() {
        }.getType();
        String json = gson.toJson(historyMap, historyType);
        FileUtils.writeFile(userDir, HISTORY_FILE_NAME, json, false);
        // The result is read back from the file, so it reflects exactly what was written.
        historyMap.clear();
        return loadSortedBooks();
    }

    /**
     * Checks the same path that loadHistory reads, without parsing it.
     */
    public static boolean historyFileExists() {
        String file = userDir + HISTORY_FILE_NAME;
        return FileUtils.fileExists(file);
    }
}
