/*
 * Loads chapter directories and chapter texts, keeping each in local storage. A directory is
 * stored through CacheManager as JSON under "bookmenu_<bookId>": loadMenuList reads it, and
 * markOrderedMenus rewrites it after marking purchased chapters. Chapter texts are files
 * "<ROOT_DIR>bookcon/<bookId>/<menuId>.t", written by fetchChapterContent and listed by
 * getCachedChapterIds. The network is contacted only when the caller says it is available, and
 * failures are logged and turned into null or a failed Result rather than thrown.
 */
package com.ralnelin.weconreader.logic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookMenu;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图书数据服务
 */
public class BookDataService {

    /**
     * 获取图书目录
     *
     * @param bookId  书籍id
     */
    public List<BookMenu> getMenuList(Context context, int bookId) {
        // Passing internetAvailable false makes this a cache-only read: it returns the stored
        // directory or null and never contacts the server.
        return loadMenuList(context, bookId, false, "", false);
    }

    /**
     * Cache first: with no network the cached menu is always used; with network it is used unless
     * this is a fresh open or the cache is older than 120 minutes. The result is null when neither cache
     * nor network yields data.
     */
    public List<BookMenu> loadMenuList(Context context, int bookId, boolean isNewOpen, String date, boolean internetAvailable) {
        List<BookMenu> bookMenuList = null;

        // Starts as an empty list. A later network parse failure returns this value, which is
        // empty unless the cache parse set it to null.
        List<BookMenu> menuList = new ArrayList<BookMenu>();

        Gson gson = new GsonBuilder().create();
        String cacheKey = "bookmenu_" + bookId;
        String cacheData = null;
        try {
            if (!internetAvailable) {
                cacheData = CacheManager.getInstance().get(cacheKey);
            } else if (!isNewOpen && !CacheManager.getInstance().isExpired(cacheKey, 120)) {
                cacheData = CacheManager.getInstance().get(cacheKey);
            }
        } catch (Exception e) {
            // A failed cache lookup is only logged; cacheData stays null, so the code falls
            // through to the network step.
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(cacheData)) {
            JsonReader reader = new JsonReader(new StringReader(cacheData));
            // Lenient mode lets the reader accept JSON that strict parsing would reject, such as
            // unquoted names.
            reader.setLenient(true);
            Type cacheType = new TypeToken<List<BookMenu>>() {
            }.getType();
            menuList = gson.fromJson(reader, cacheType);

            // A cache entry that parses to null is treated like a miss, and the network is tried
            // next.
            if (menuList != null) {
                bookMenuList = menuList;

                return bookMenuList;
            }
        }

        if (internetAvailable) {
            Result optResult = null;
            Map<String, Object> netParams = ApiRequest.buildCommonParams();
            netParams.put("bookId", bookId);
            try {
                // The encrypted id is fetched inside the same try as the request, so an exception
                // from either leaves optResult null and the method returns null.
                netParams.put("encryptId", UserManager.getEncryptId());
                optResult = ApiClient.request("Book/directory", netParams, false, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (null != optResult && optResult.success) {
                if (optResult.content != null && !optResult.content.equals("")) {
                    List<BookMenu> result = null;
                    try {
                        Type resultType = new TypeToken<List<BookMenu>>() {
                        }.getType();
                        result = gson.fromJson(optResult.content, resultType);
                        try {
                            // The raw server text is cached only after it parsed, so a body Gson
                            // rejects never replaces the stored directory.
                            CacheManager.getInstance().put("bookmenu_" + bookId, optResult.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // 解析失败时返回缓存解析的结果
                        result = menuList;
                        e.printStackTrace();
                    }

                    bookMenuList = result;
                }
            }
        }

        return bookMenuList;

    }

    /**
     * Works on the cached directory only. Listed chapters that are VIP and not yet ordered get
     * hasOrder = 1, and the JSON is written back under the same key only if at least one changed,
     * so repeat calls with already-ordered ids write nothing. Ids not in the directory, or an
     * empty cache, change nothing.
     */
    public void markOrderedMenus(Context context, int bookId, int... menuIds) {
        List<BookMenu> bookMenuList = loadMenuList(context, bookId, false, "", false);

        if (bookMenuList != null && bookMenuList.size() > 0) {
            boolean isBeenOrderd = false;
            for (int i = 0, size = bookMenuList.size(); i < size; i++) {
                BookMenu bookmenu = bookMenuList.get(i);
                for (int menuId : menuIds) {
                    if (bookmenu.menuId == menuId) {
                        if (bookmenu.isVip() && !bookmenu.hasOrder()) {
                            bookmenu.hasOrder = 1;
                            isBeenOrderd = true;
                        }
                    }
                }
            }
            if (isBeenOrderd) {
                String cacheKey = "bookmenu_" + bookId;
                try {
                    Type resultType = new TypeToken<List<BookMenu>>() {
                    }.getType();
                    String result = new GsonBuilder().create().toJson(bookMenuList, resultType);
                    CacheManager.getInstance().put(cacheKey, result);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delegates to fetchChapterContent with firstMenu as the chapter, internetAvailable false and
     * isAutoBuy "2". Returns true only when that call gives a non-null, successful Result.
     */
    public boolean orderBatch(boolean isNewOpen, int bookId, int firstMenu, String mid) {
        Result operateResult = fetchChapterContent(isNewOpen, mid, 0, bookId, firstMenu, false, "", "0", "", "2");
        return (operateResult != null && operateResult.success);
    }

    /**
     * True when the chapter text "cacheDir/bookId/menuId.t" is on disk and no refresh is asked for.
     */
    public boolean isChapterCached(boolean refresh, int bookId, int menuId, String cacheDir) {
        // cacheDir must end with a separator: "/sd/bookcon/" with bookId 12 and menuId 7 checks
        // "/sd/bookcon/12/7.t".
        return !refresh && new File(cacheDir + bookId + "/" + menuId + ".t").exists();
    }

    /**
     * There are four outcomes. If the file exists and isNewOpen is false, the Result reports
     * success with no content. Offline, it is a failed Result with errorMsg "nonet". Otherwise it
     * is the server's Result from "Book/content", or null if the request threw.
     */
    public Result fetchChapterContent(boolean isNewOpen, String reserve2, int version, int bookId, int menuId, boolean internetAvailable, String mid, String reserve1, String uid, String isAutoBuy) {
        Result operateResult = null;
        String locaFileDir = PreferenceHelper.ROOT_DIR + "bookcon/" + bookId + "/";

        boolean menuChpterFileIsExits;
        if (!isNewOpen && FileUtils.fileExists(locaFileDir + menuId + ".t")) {
            menuChpterFileIsExits = true;
        } else {
            menuChpterFileIsExits = false;
        }

        if (menuChpterFileIsExits) {
            operateResult = new Result();
            operateResult.success = true;
        } else {
            if (!internetAvailable) {
                operateResult = new Result();
                operateResult.success = false;
                operateResult.errorMsg = "nonet";
                return operateResult;
            }

            Map<String, Object> netParam = ApiRequest.buildCommonParams();
            netParam.put("bookId", bookId);
            netParam.put("menuId", menuId);

            // vipLv is sent only when UserManager reports a non-empty user id.
            if (!StringUtils.isEmpty(UserManager.getUserId())) {
                netParam.put("vipLv", UserManager.getUser(ReaderApplication.getInstance()).vipLevel);
            }

            netParam.put("isautobuy", isAutoBuy);
            try {
                netParam.put("encryptId", UserManager.getEncryptId());
                operateResult = ApiClient.request("Book/content", netParam, false, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (operateResult == null) {
                return null;
            }

            // The text is saved only when errorMsg is empty or "pass". Other successful responses
            // still reach the caller but are not kept on disk.
            if (operateResult.success && (StringUtils.isEmpty(operateResult.errorMsg) || operateResult.errorMsg.equals("pass"))) {
                FileUtils.writeFile(locaFileDir, menuId + ".t", operateResult.content, false);
            }

        }
        return operateResult;
    }

    /**
     * 获取本地已缓存章节的id列表
     *
     * @param bookId 书籍id
     */
    public static List<String> getCachedChapterIds(int bookId) {
        List<String> chapterList = new ArrayList<String>();
        String localFileDir = PreferenceHelper.ROOT_DIR + "bookcon/" + bookId + "/";
        File dir = new File(localFileDir);
        // A missing folder yields an empty list rather than null.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                // Each name loses its last two characters, the ".t" suffix, so "57.t" becomes
                // "57".
                chapterList.add(f.getName().substring(0, f.getName().length() - 2));
            }
        }
        return chapterList;
    }

}
