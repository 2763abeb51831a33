/*
 * Loads a book's chapter directory in the background and flags which chapters already have text on
 * disk. The request uses the cache key "bookmenu_<bookId>", the same key BookDataService reads and
 * writes for directories. A non-null list goes to the handler as MSG_MENU_LOADED and a null one as
 * MSG_MENU_FAILED.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookMenu;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图书目录列表
 */
public class BookMenuListTask extends com.ixrenia.pluto.task.TaskBase<Void, Void, List<BookMenu>> {

    /**
     * 图书目录主消息（完整目录数据）
     */
    public static final int MSG_MENU_LOADED = 10002;
    /**
     * 图书目录主消息（加载目录失败）
     */
    public static final int MSG_MENU_FAILED = 10004;

    private int bookId;
    private Handler handler;
    /**
     * Read only in onPostExecute; when true, a failed load is not reported to the handler.
     */
    private boolean cancelled = false;

    public BookMenuListTask(Context context, int bookId, Handler handler) {
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    protected List<BookMenu> doInBackground(Void... params) {
        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        netParams.put("bookId", bookId);
        netParams.put("uid", UserManager.getUserId());
        List<BookMenu> menuList = ApiRequest.requestListWithCacheTime("Book/directory", netParams, "bookmenu_" + bookId, handler, MSG_MENU_LOADED, 168, BookMenu.class);

        if (menuList != null) {
            // A chapter counts as cached when "<menuId>.t" exists in the book's folder. Ids are
            // compared as strings, so menuId 57 matches the file "57.t".
            List<String> menus = getCachedChapterIds(bookId);
            for (int i = 0; i < menuList.size(); i++) {
                BookMenu bm = menuList.get(i);
                if (menus.contains("" + bm.menuId)) {
                    bm.isCache = true;
                }
            }
        }

        return menuList;
    }

    @Override
    protected void onPostExecute(List<BookMenu> bookMenus) {
        super.onPostExecute(bookMenus);

        if (bookMenus != null) {
            handler.obtainMessage(MSG_MENU_LOADED, bookMenus).sendToTarget();
        } else {
            // A null list means the request yielded nothing; the failure message carries null as
            // its object.
            if (!cancelled) {
                handler.obtainMessage(MSG_MENU_FAILED, bookMenus).sendToTarget();
            }
        }
    }

    public static List<String> getCachedChapterIds(int bookId) {
        List<String> chapterList = new ArrayList<String>();
        String localFileDir = PreferenceHelper.ROOT_DIR + "bookcon/" + bookId + "/";
        File dir = new File(localFileDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                // Drops the last two characters of each file name, the ".t" suffix. A missing
                // folder gives an empty list.
                chapterList.add(f.getName().substring(0, f.getName().length() - 2));
            }
        }
        return chapterList;
    }

}
