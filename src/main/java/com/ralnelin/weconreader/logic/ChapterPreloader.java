/*
 * Buys and downloads upcoming chapters ahead of reading, and orders a single chapter on demand.
 * preloadChapters runs on an AsyncTask: it reads how many chapters to fetch and places one batch
 * order with the server. Only if that order succeeds does it download each chapter through
 * BookDataService.fetchChapterContent. Downloaded chapters go into the static preloadedChapters
 * map, shared by all instances, and into this instance's orderedMenuIds, which orderChapter also
 * fills.
 */
package com.ralnelin.weconreader.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.constant.PurchaseResult;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChapterPreloader {

    private Context context;

    /**
     * Menu ids this instance has fetched or ordered successfully. getOrderedMenuIds hands out this
     * set itself, so callers see later additions.
     */
    private Set<Integer> orderedMenuIds = new HashSet<>();

    public static final int DEFAULT_PRELOAD_COUNT = 5;

    private static ExecutorService EXECUTOR = Executors.newFixedThreadPool(1);

    /**
     * Keys are "<bookId>_<menuId>" and values the bookId. A chapter listed here is skipped by
     * every later preload in the process.
     */
    public static HashMap<String, Integer> preloadedChapters = new HashMap<>();

    public ChapterPreloader(Context context) {
        this.context = context;
    }

    /**
     * Fills in the device and app values from AppInfo, then delegates to preloadChapters.
     */
    public void preloadNextChapters(final int bookId, final int startMenuId, final boolean internetAvailable) {
        AppInfo appInfo = AppInfo.getInstance();
        final int versionCode = appInfo.getPackageInfo().versionCode;
        final String mid = appInfo.getMid(0);
        final String reserve1 = appInfo.getVersionName();
        final String reserve2 = appInfo.getDeviceId();
        final String reserve3 = appInfo.getChannelCode();

        preloadChapters(bookId, startMenuId, versionCode, internetAvailable, mid, reserve1, reserve2, reserve3);

    }

    public void preloadChapters(final int bookId, final int startMenuId, final int version, final boolean internetAvailable,
                                final String mid, final String reserve1, final String reserve2, final String reserve3) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String arc = PreferenceHelper.getConfigString(context, "USER_CONFIG", "ADVACNED_READ");
                // The stored count must be a decimal integer string. When it is missing or empty,
                // 5 chapters are used, and a value of 0 or less disables preloading before any
                // order is placed.
                int advanceCount = (arc != null && !arc.equals("")) ? Integer.parseInt(arc) : DEFAULT_PRELOAD_COUNT;
                Logger.log("loadNextMenuCount", "chapters:" + advanceCount);

                // The batch order is placed first, and downloads run only if it succeeds. With
                // start 100 and count 5, the loop covers menu ids 100 to 104, treating the
                // following chapters as consecutive ids.
                if (advanceCount > 0 && submitBatchOrder(bookId, mid, startMenuId, advanceCount)) {
                    for (int nextMenuId = startMenuId; nextMenuId < (startMenuId + advanceCount); nextMenuId++) {
                        if (!preloadedChapters.containsKey(bookId + "_" + nextMenuId)) {
                            Logger.log("reader bookid-->", bookId + "_" + nextMenuId);
                            downloadChapter(bookId, nextMenuId, version, internetAvailable, mid, reserve1, reserve2, reserve3);
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    private void downloadChapter(int bookId, int menuId, int version, boolean internetAvailable, String mid, String reserve1, String reserve2, String reserve3) {
        String uid = UserManager.getUserId();
        String isAutoBuy = getAutoBuyFlag(uid, bookId);

        BookDataService bds = new BookDataService();
        // isNewOpen is false, so a chapter already on disk counts as success without a request.
        Result bookOptResult = bds.fetchChapterContent(false, reserve2, version, bookId, menuId,
                internetAvailable, mid, reserve1, uid, isAutoBuy);
        if (bookOptResult != null && bookOptResult.success) {
            preloadedChapters.put(bookId + "_" + menuId, bookId);
            orderedMenuIds.add(menuId);
        }
    }

    public PurchaseResult orderChapter(Activity activity, BookInfo bookInfo, boolean isNewOpen, int curMenuId, String uid, int requestCode) {
        AppInfo appInfo = AppInfo.getInstance();
        int version = appInfo.getPackageInfo().versionCode;
        String mid = appInfo.getMid(0);
        String reserve2 = appInfo.getDeviceId();
        String reserve1 = appInfo.getVersionName();

        // The auto-buy flag is stored per user and book, under "IS_AUTO_BUY" followed by the user
        // id and the book id, and defaults to "0".
        String isAutoBuy = PreferenceHelper.getConfigString(activity, "USER_CONFIG", "IS_AUTO_BUY" + UserManager.getUserId() + bookInfo.bookId);
        if (StringUtils.isEmpty(isAutoBuy)) {
            isAutoBuy = "0";
        }

        BookDataService bds = new BookDataService();
        Result optResult = bds.fetchChapterContent(isNewOpen, reserve2, version, bookInfo.bookId, curMenuId,
                appInfo.isNetworkAvailable(), mid, reserve1, uid, isAutoBuy);
        if (optResult == null) {
            return PurchaseResult.Error;
        }
        PurchaseResult result = PurchaseResult.Error;
        // A "no_login" failure opens the login screen for a result with requestCode. The method
        // still returns a PurchaseResult, which is Error unless errorMsg matches a known code.
        if (!optResult.success && optResult.content.equals("no_login")) {
            Intent intentLogin = new Intent(activity, LoginActivity.class);
            intentLogin.putExtra("bookInfo", bookInfo);
            intentLogin.putExtra("frompage", "read");
            activity.startActivityForResult(intentLogin, requestCode);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
        }
        // Failures map by errorMsg: "nonet" to NO_Net, "no_order" to NO_ORDER, "no_money" to
        // NO_MONEY, and anything else to Error.
        if (optResult.success) {
            orderedMenuIds.add(curMenuId);
            result = PurchaseResult.SUCESS;
        } else {
            Logger.log("order", "订阅失败信息--->" + optResult.errorMsg);
            if (optResult.errorMsg.equals("nonet")) {
                result = PurchaseResult.NO_Net;
            } else if (optResult.errorMsg.equals("no_order")) {
                result = PurchaseResult.NO_ORDER;
            } else if (optResult.errorMsg.equals("no_money")) {
                result = PurchaseResult.NO_MONEY;
            }
        }
        return result;
    }

    /**
     * Reads the same per-user, per-book setting as orderChapter, using this instance's context.
     */
    private String getAutoBuyFlag(String uid, int bookId) {
        String isAutoBuy = PreferenceHelper.getConfigString(context, "USER_CONFIG", "IS_AUTO_BUY" + uid + bookId);
        if (StringUtils.isEmpty(isAutoBuy)) {
            isAutoBuy = "0";
        }
        Logger.log("buy", "is_auto_buy--->" + isAutoBuy);
        return isAutoBuy;
    }

    /**
     * One request covers chapterCount chapters starting at menuId. Returns true only when the
     * server gives a non-null, successful Result.
     */
    private boolean submitBatchOrder(int bookId, String mid, int menuId, int chapterCount) {
        String uid = UserManager.getUserId();
        String isAutoBuy = getAutoBuyFlag(uid, bookId);

        Map<String, Object> netParams = ApiRequest.buildCommonParams();
        netParams.put("bookId", bookId);
        netParams.put("menuId", menuId);
        netParams.put("mid", mid);
        netParams.put("auto", isAutoBuy);
        netParams.put("batch_num", chapterCount);
        netParams.put("encryptId", UserManager.getEncryptId());

        Result result = ApiRequest.requestRaw("BookOrder/addDifferentOrder", netParams);

        return (result != null && result.success);
    }

    public Set<Integer> getOrderedMenuIds() {
        return orderedMenuIds;
    }

}
