/*
 * Keeps a per-book reading history in one JSON file under the user directory, held as a
 * LinkedHashMap from the book id string to a BookHistory. Every read parses the whole file, and
 * every write (save, remove) rewrites the whole file, so calls share no in-memory state. As a
 * task, the first execute argument picks an ACTION_ code in doInBackground and stores it in
 * action. onPostExecute uses that code to decide whether to post the result to the handler. The
 * static helpers and public methods can also be called directly, and asyncGetHistory runs
 * getHistory on a plain thread.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>阅读记录</p>
 */
public class BookHistoryTask extends TaskBase<Integer, Void, Object> {

    /**
     * Action codes are passed as the first execute argument and reused as the what of any message
     * posted with the result.
     */
    public static final int ACTION_SAVE = 4;
    public static final int ACTION_SYNC = 5;
    public static final int ACTION_GET = 6;
    public static final int ACTION_LIST = 7;
    public static final int ACTION_DELETE = 8;

    private static final String HISTORY_FILE_NAME = "book_history.dat";//阅读历史
    /**
     * Every read, write, delete and size check builds the history file path as USER_DIR +
     * HISTORY_FILE_NAME.
     */
    private static final String USER_DIR = PreferenceHelper.ROOT_DIR + "/user/";

    /**
     * Only asyncGetHistory reads this. The ACTION_GET task path takes its id from params[1]
     * instead.
     */
    private int bookId;
    /**
     * ACTION_SYNC reads bookInfo.bookId and the server history fields without a null check, so a
     * sync task needs this set.
     */
    private BookInfo bookInfo;
    /**
     * Only the position constructor sets this. save() and ACTION_SAVE read history.bookId from it,
     * so tasks built with the other constructors cannot save.
     */
    private BookHistory bookHistory;
    /**
     * Stays 0 until doInBackground runs. onPostExecute matches no case for 0 and sends nothing.
     */
    private int action = 0;
    private Handler handler;

    /**
     * Leaves handler and the book fields null, so an instance built this way is only usable for
     * direct calls such as listHistories or removeHistory.
     */
    public BookHistoryTask() {

    }

    public BookHistoryTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取此书阅读记录
     *
     * @param handler
     * @param bookId
     */
    public BookHistoryTask(Handler handler, int bookId) {
        this.bookId = bookId;
        this.handler = handler;
    }

    /**
     * 加载历史记录
     *
     * @param handler
     * @param bookInfo
     */
    public BookHistoryTask(Handler handler, BookInfo bookInfo) {
        this.handler = handler;
        this.bookInfo = bookInfo;
    }

    /**
     * Builds a history entry from the book and the current read position; readTime is set here in
     * the yyyy-MM-dd HH:mm:ss form.
     */
    public BookHistoryTask(BookInfo bookInfo, int menuId, int maxMenuId, String menuName, int bufBegin, int bufEnd,
                           String percent, String readContent) {
        // This stamp stands for save(). ACTION_SAVE stamps readTime again through
        // DateUtil.formatDate before writing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        this.bookHistory = new BookHistory();
        this.bookInfo = bookInfo;
        this.bookHistory.authorName = bookInfo.author;
        this.bookHistory.bookId = bookInfo.bookId;
        this.bookHistory.bookName = bookInfo.bookName;
        this.bookHistory.imageUrl = bookInfo.webface;
        this.bookHistory.menuId = menuId;
        this.bookHistory.maxMenuId = maxMenuId;
        this.bookHistory.menuName = menuName;
        this.bookHistory.readTime = sdf.format(new Date());
        this.bookHistory.bufBegin = bufBegin;
        this.bookHistory.bufEnd = bufEnd;
        this.bookHistory.percent = percent;
        this.bookHistory.ftypeName = bookInfo.ftypeName;
        this.bookHistory.readContent = readContent;
        this.bookHistory.nativeFilePath = bookInfo.nativeFilePath;
        this.bookHistory.dependType = bookInfo.dependType;
    }

    /**
     * 保存阅读记录到本地
     */
    public void save() {
        // Runs on the calling thread, including the full read and rewrite of the history file.
        saveHistory(bookInfo, bookHistory);
    }

    /**
     * 更新阅读时间并保存到本地
     *
     * @param bookInfo
     * @param history
     */
    private void stampAndSave(BookInfo bookInfo, BookHistory history) {
        history.readTime = DateUtil.formatDate(new Date());
        saveHistory(bookInfo, history);
    }

    /**
     * 保存阅读记录到本地
     */
    private void saveHistory(BookInfo bookInfo, BookHistory history) {
        Logger.log("saveNow bookHistory.readTime:%s", history.readTime);
        Logger.log("bookHistory:%s", history);
        // loadHistories gives an empty map for a missing or unreadable file. The null check also
        // covers Gson returning null for a file that holds only the JSON null literal.
        LinkedHashMap<String, BookHistory> histories = loadHistories();
        if (histories == null || histories.size() <= 0) {
            histories = new LinkedHashMap<String, BookHistory>();
        }
        String key = Integer.toString(history.bookId);
        // Removing before put moves the book to the end of the LinkedHashMap's insertion order,
        // because put alone on an existing key keeps its old position. listHistories sorts by
        // readTime, so display order does not depend on this.
        if (histories.containsKey(key)) {
            histories.remove(key);
        }
        histories.put(key, history);

        Gson gson = new GsonBuilder().create();
        TypeToken<LinkedHashMap<String, BookHistory>> token =
                new TypeToken<LinkedHashMap<String, BookHistory>>() {
                };
        String contents = gson.toJson(histories, token.getType());
        // The whole map is serialized and written back on every save, so the cost grows with the
        // number of books recorded.
        FileUtils.writeFile(USER_DIR, HISTORY_FILE_NAME, contents, false);

        //读取缓存中的书籍信息
        if (bookInfo != null) {
            BookInfo info = null;
            String infojson = CacheManager.getInstance().get("BookInfo_" + bookInfo.bookId);
            if (!StringUtils.isEmpty(infojson)) {
                try {
                    info = gson.fromJson(infojson, new TypeToken<BookInfo>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing or empty file yields an empty map. If the content cannot be parsed, the file is
     * deleted, so later loads start empty instead of failing again.
     */
    private static LinkedHashMap<String, BookHistory> readHistoryFile(String filePath) {
        LinkedHashMap<String, BookHistory> histories = new LinkedHashMap<String, BookHistory>();
        String contents = FileUtils.readFile(filePath);
        try {
            if (!StringUtils.isEmpty(contents)) {
                TypeToken<LinkedHashMap<String, BookHistory>> token =
                        new TypeToken<LinkedHashMap<String, BookHistory>>() {
                        };
                Gson gson = new Gson();
                histories = gson.fromJson(contents, token.getType());
            }
        } catch (Exception e) {
            File localFile = new File(filePath);
            if (localFile.exists()) {
                localFile.delete();
            }
            e.printStackTrace();
        }
        return histories;
    }

    public static LinkedHashMap<String, BookHistory> loadHistories() {
        return readHistoryFile(USER_DIR + HISTORY_FILE_NAME);
    }

    /**
     * Parses the whole file on each call. Returns null when there is no history or no entry for
     * the id.
     */
    public static BookHistory getHistory(int bookId) {
        BookHistory history = null;
        LinkedHashMap<String, BookHistory> histories = loadHistories();
        if (histories != null && histories.size() > 0) {
            String key = Integer.toString(bookId);
            if (histories.containsKey(key)) {
                history = histories.get(key);
            }
        }
        return history;
    }

    /**
     * Posts the record, or null if there is none, as ACTION_GET to the handler. The instance needs
     * the handler and bookId from the (Handler, int) constructor. The message is sent from the
     * worker thread, and the Handler delivers it on its own looper.
     */
    public void asyncGetHistory() {
        // Copied into a final local so the anonymous Runnable can capture it.
        final int bId = this.bookId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(ACTION_GET, BookHistoryTask.getHistory(bId)).sendToTarget();
            }
        }).start();
    }

    /**
     * Returns true only when an entry for the id existed and the file was rewritten without it.
     * Nothing is written otherwise.
     */
    public boolean removeHistory(int bookId) {
        boolean result = false;
        LinkedHashMap<String, BookHistory> histories = loadHistories();
        if (histories != null && histories.size() > 0) {
            String key = Integer.toString(bookId);
            if (histories.containsKey(key)) {
                histories.remove(key);

                Gson gson = new GsonBuilder().create();
                TypeToken<LinkedHashMap<String, BookHistory>> token =
                        new TypeToken<LinkedHashMap<String, BookHistory>>() {
                        };
                String contents = gson.toJson(histories, token.getType());
                FileUtils.writeFile(USER_DIR, HISTORY_FILE_NAME, contents, false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when there is no history. Otherwise it returns every
     * record, newest first.
     */
    public ArrayList<BookHistory> listHistories() {
        ArrayList<BookHistory> historyList = null;
        LinkedHashMap<String, BookHistory> histories = loadHistories();
        if (histories != null && histories.size() > 0) {
            historyList = new ArrayList<BookHistory>();
            for (Map.Entry<String, BookHistory> entry : histories.entrySet()) {
                historyList.add(histories.get(entry.getKey()));
            }
            // The sort replaces the map's insertion order. Records with equal readTime keep their
            // relative order because Collections.sort is stable.
            Collections.sort(historyList, new HistoryTimeComparator());
        }
        return historyList;
    }

    /**
     * Loads and sorts the full list only to take its first element. Returns null when there is no
     * history.
     */
    public BookHistory latestHistory() {
        BookHistory history = null;
        ArrayList<BookHistory> list = listHistories();
        if (list != null && list.size() > 0) {
            history = list.get(0);
        }
        return history;
    }

    /**
     * Orders by readTime descending. Equal times compare as 0; a readTime that parseDate cannot
     * read sorts as the oldest.
     */
    public class HistoryTimeComparator implements Comparator {

        /**
         * Uses relational tests rather than subtracting the long times, so the result is always
         * -1, 0 or 1. For example, t0 = 2000 and t1 = 1000 gives -1, which puts obj0 first.
         */
        @Override
        public int compare(Object obj0, Object obj1) {
            BookHistory bookHistory0 = (BookHistory) obj0;
            BookHistory bookHistory1 = (BookHistory) obj1;

            int flag = -1;
            Date d0 = DateUtil.parseDate(bookHistory0.readTime);
            Date d1 = DateUtil.parseDate(bookHistory1.readTime);
            long t0 = d0 == null ? 0L : d0.getTime();
            long t1 = d1 == null ? 0L : d1.getTime();
            if (t0 > t1) {
                flag = -1;
            } else if (t0 < t1) {
                flag = 1;
            } else {
                flag = 0;
            }
            return flag;
        }

    }

    @Override
    protected Object doInBackground(Integer... params) {
        Object result = null;
        // Kept in the field because onPostExecute has only the result and needs the action to
        // choose the message.
        action = params[0];
        if (action == ACTION_SYNC) {
            result = syncWithServer();
        } else if (action == ACTION_SAVE) {
            stampAndSave(bookInfo, bookHistory);
        } else if (action == ACTION_GET) {
            result = getHistory(params[1]);
        } else if (action == ACTION_LIST) {
            result = listHistories();

        } else if (action == ACTION_DELETE) {
            // Deletes the entire history file rather than one book's entry. removeHistory handles
            // a single book.
            new File(USER_DIR + HISTORY_FILE_NAME).delete();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Message msg = null;
        // Only SYNC, GET, LIST and DELETE post a message, so handler may be null for SAVE tasks.
        switch (action) {
            case ACTION_SYNC:
                msg = handler.obtainMessage(this.action, result);
                break;
            case ACTION_GET:
                msg = handler.obtainMessage(this.action, result);
                break;
            case ACTION_LIST:
            case ACTION_DELETE:
                msg = handler.obtainMessage(this.action, result);
                break;
        }
        if (msg != null) {
            msg.sendToTarget();
        }
    }

    public static boolean historyFileExists() {
        return FileUtils.fileExists(USER_DIR + HISTORY_FILE_NAME);
    }

    public static long historyFileLength() {
        return FileUtils.length(USER_DIR + HISTORY_FILE_NAME);
    }

    @SuppressWarnings("unused")
    private void addNetHistory() {
        try {
            String encodeMenuName = URLEncoder.encode(this.bookHistory.menuName, "UTF-8");
            Map<String, Object> params = ApiRequest.buildCommonParams();
            params.put("encryptId", UserManager.getEncryptId());
            params.put("book_id", this.bookHistory.bookId);
            params.put("menu_id", this.bookHistory.menuId);
            params.put("menu_name", encodeMenuName);

            String apiName = "BookHistory/addBookHistory";
            ApiRequest.requestListFromNetwork(apiName, params, BookHistory.class);
            Logger.log("addNetHistory bookId:%s,menuId:%s,menuName:%s",
                    this.bookHistory.bookId, this.bookHistory.menuId, encodeMenuName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the server's history fields on bookInfo (historyMenuId, historyReadTime,
     * historyMenuName) should replace the local record for this book. The merged record is only
     * returned and posted; it is not written to the history file here.
     */
    private BookHistory syncWithServer() {
        BookHistory localHistory = getHistory(bookInfo.bookId);
        Logger.log("bookName:%s,bookId:%s", bookInfo.bookName, bookInfo.bookId);
        Logger.log("  netHistory:%s", this.bookInfo);
        Logger.log("localHistory:%s", localHistory);

        boolean isServerLast = true;

        // With no local record the server wins by default. With one, local wins unless the
        // comparison below decides otherwise.
        if (localHistory == null) {
            isServerLast = true;
        } else {
            isServerLast = false;
        }

        // An empty server read time always keeps local. For example, no local record and an empty
        // historyReadTime gives false, and null is returned.
        if (localHistory == null || TextUtils.isEmpty(bookInfo.historyReadTime)) {
            if (TextUtils.isEmpty(bookInfo.historyReadTime)) {
                Logger.log("(bookInfo.historyReadTime) == Empty");
                isServerLast = false;
            }
        } else {
            try {
                int netMenuId = Integer.parseInt(bookInfo.historyMenuId);
                long netUnixTime = Long.parseLong(bookInfo.historyReadTime);
                Date netDate = DateUtil.toDate(netUnixTime);
                Date localDate = DateUtil.parseDate(localHistory.readTime);
                long localUnixTime = localDate == null ? 0L : DateUtil.toMillis(localDate);
                // The server wins only if its time is strictly later and it names a different
                // chapter. Local time 1000 in chapter 5 against server time 2000 in chapter 6
                // gives true. Server time 2000 in chapter 5 gives false, which keeps the local
                // offsets. An unreadable local readTime counts as 0, so any positive server time
                // is later.
                isServerLast = (netUnixTime > localUnixTime && localHistory.menuId != netMenuId);
                Logger.log("diff isServerLast:%b,localUnixTime:%s,netUnixTime:%s",
                        isServerLast, localHistory.readTime, DateUtil.formatDate(netDate));
                Logger.log("diff isServerLast:%b,localMenuId:%s,localMenuName:%s,netMenuId:%s,netMenuName:%s",
                        isServerLast, localHistory.menuId, localHistory.menuName, netMenuId, bookInfo.historyMenuName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Logger.log("isServerLast:%b", isServerLast);
        if (isServerLast) {
            // Parsed again outside the try; a malformed server value, only possible here with no
            // local record, leaves no history.
            int netMenuId;
            long netUnixTime;
            try {
                netMenuId = Integer.parseInt(bookInfo.historyMenuId);
                netUnixTime = Long.parseLong(bookInfo.historyReadTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return localHistory;
            }
            Date netDate = DateUtil.toDate(netUnixTime);
            // A freshly created record keeps whatever a new BookHistory holds for the fields not
            // assigned below, such as author and image.
            if (localHistory == null) {
                localHistory = new BookHistory();
            }
            localHistory.bookId = bookInfo.bookId;
            localHistory.bookName = bookInfo.bookName;
            localHistory.menuId = netMenuId;
            localHistory.menuName = bookInfo.historyMenuName;
            localHistory.readTime = DateUtil.formatDate(netDate);
            // The server fields carry no position within the chapter, so the offsets reset to its
            // start.
            localHistory.bufBegin = 0;
            localHistory.bufEnd = 0;
        }

        Logger.log("localHistory:%s\nEnd------------", localHistory);
        return localHistory;
    }

}
