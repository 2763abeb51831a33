/*
 * Keeps per-user local copies of BookInfo and Comment objects as JSON through CacheManager, so the
 * money, ticket, support and oppose counts can be read and changed between network loads. Each
 * entry is keyed by a type prefix, the object's id and the current user id, and reads treat
 * entries older than 1440 minutes as absent. setCount and addCount first call refreshCacheIfValid,
 * which may overwrite the entry with the caller's object. They then load the entry, change one
 * field chosen by ClassTarget and save it back. cleanExpiredCache deletes files with either prefix
 * once they are more than three days old.
 */
package com.ralnelin.weconreader.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Comment;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.constant.ClassTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 打赏、推荐票、点赞点踩等计数的本地缓存工具类。
 */
public class CountCacheUtil {

    /**
     * 1440 minutes is 24 hours; after that, loadCache returns null for an entry.
     */
    private static final int CACHE_EXPIRE_MINUTES = 1440;
    private static final String BOOKINFO_CACHE_PREFIX = "count_bookinfo_";
    private static final String COMMENT_CACHE_PREFIX = "count_comment_";
    /**
     * A file is deleted only when DateUtil.daysBetween reports more than 3 days, so a file exactly
     * 3 days old survives.
     */
    private static final int MAX_CACHE_AGE_DAYS = 3;

    /**
     * Serializes with Gson and stores the JSON under cacheKey. An empty result is not stored. An
     * IOException is printed and dropped, so callers are not told that the write failed.
     */
    private static void saveCache(String cacheKey, Object data) {
        CacheManager cacheManager = CacheManager.getInstance();
        String json = new Gson().toJson(data);
        if (!TextUtils.isEmpty(json)) {
            try {
                cacheManager.put(cacheKey, json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the entry is older than 1440 minutes or holds no text. Otherwise Gson
     * builds a new instance of clazz, so changes to it reach the cache only when saved again.
     */
    private static <T> T loadCache(String cacheKey, Class<T> clazz) {
        T data = null;
        CacheManager cacheManager = CacheManager.getInstance();
        if (!cacheManager.isExpired(cacheKey, CACHE_EXPIRE_MINUTES)) {
            String json = cacheManager.get(cacheKey);
            data = !TextUtils.isEmpty(json) ? new Gson().fromJson(json, clazz) : null;
        }
        return data;
    }

    /**
     * 移除三天前的缓存
     */
    public static void cleanExpiredCache() {
        List<File> countCacheFiles = listCountCacheFiles();
        Logger.log("countCacheFiles.size():" + countCacheFiles.size());
        Date now = new Date();

        for (File file : countCacheFiles) {
            Date lastModified = new Date(file.lastModified());
            int timeInterval = DateUtil.daysBetween(now.getTime(), lastModified.getTime());
            Logger.log("cacheFile:%s|lastModified:%s|now:%s|相隔天数:%d|属于%d天前的缓存:%b",
                    file.getName(), DateUtil.formatDate(lastModified), DateUtil.formatDate(now), timeInterval
                    , MAX_CACHE_AGE_DAYS, timeInterval > MAX_CACHE_AGE_DAYS);
            if (timeInterval > MAX_CACHE_AGE_DAYS) {
                // A failed delete is only logged; the file is listed again on the next run.
                boolean deleteResult = file.delete();
                Logger.log("%s删除结果:%s", file.getName(), deleteResult);
            }
        }
    }

    /**
     * 列出点赞点踩缓存
     *
     * @return
     */
    private static List<File> listCountCacheFiles() {
        List<File> files = CacheManager.getInstance().listCacheFiles();
        List<File> countCacheFiles = new ArrayList<>();
        // Matching uses contains, so a file qualifies if either prefix appears anywhere in its
        // name.
        for (File file : files) {
            String cacheFileName = file.getName();
            if (cacheFileName.contains(BOOKINFO_CACHE_PREFIX) || cacheFileName.contains(COMMENT_CACHE_PREFIX)) {
                countCacheFiles.add(file);
            }
        }
        return countCacheFiles;
    }

    public static boolean isCacheValid(String cacheKey) {
        return CacheManager.getInstance().isExpired(cacheKey, CACHE_EXPIRE_MINUTES);
    }

    /**
     * Returns the larger value; on a tie it returns newInput, which equals origin.
     */
    public static int maxOf(int origin, int newInput) {
        return origin > newInput ? origin : newInput;
    }

    /**
     * 设置缓存对象中对应的计数
     *
     * @param target
     * @param classObj
     * @param voteCount
     */
    public static void setCount(ClassTarget target, Object classObj, int voteCount) {
        // Overwrites one counter with voteCount. If no unexpired entry exists after the refresh
        // step, nothing is written. The casts require a Comment for Comment_UP and Comment_Down
        // and a BookInfo for the Book targets.
        String cacheKey = buildCacheKey(classObj);
        refreshCacheIfValid(classObj);
        Object classInstance = loadCache(cacheKey, target.getType());
        if (classInstance != null) {
            switch (target) {
                case Book_Reward:
                    ((BookInfo) classInstance).money = voteCount;
                    break;
                case Book_Recommend:
                    ((BookInfo) classInstance).ticket = voteCount;
                    break;
                case Comment_UP:
                    ((Comment) classInstance).supportCount = voteCount;
                    break;
                case Comment_Down:
                    ((Comment) classInstance).opposeCount = voteCount;
                    break;
            }
            saveCache(cacheKey, classInstance);
        }
    }

    /**
     * 获取缓存对象中对应的计数
     *
     * @param target
     * @param classObj
     * @return
     */
    public static int getCount(ClassTarget target, Object classObj) {
        // Reads without refreshing. Returns 0 when there is no unexpired entry, which is
        // indistinguishable from a stored count of 0.
        String cacheKey = buildCacheKey(classObj);
        Object classInstance = loadCache(cacheKey, target.getType());
        int votedCount = 0;
        if (classInstance != null) {
            switch (target) {
                case Book_Reward:
                    votedCount = ((BookInfo) classInstance).money;
                    break;
                case Book_Recommend:
                    votedCount = ((BookInfo) classInstance).ticket;
                    break;
                case Comment_UP:
                    votedCount = ((Comment) classInstance).supportCount;
                    break;
                case Comment_Down:
                    votedCount = ((Comment) classInstance).opposeCount;
                    break;
            }
        }
        return votedCount;
    }

    /**
     * Adds money to whichever counter target picks, e.g. supportCount 10 with money 1 becomes 11;
     * a negative amount subtracts.
     */
    public static void addCount(ClassTarget target, Object classObj, int money) {
        String cacheKey = buildCacheKey(classObj);
        refreshCacheIfValid(classObj);
        Object classInstance = loadCache(cacheKey, target.getType());
        if (classInstance != null) {
            switch (target) {
                case Book_Reward:
                    ((BookInfo) classInstance).money += money;
                    break;
                case Book_Recommend:
                    ((BookInfo) classInstance).ticket += money;
                    break;
                case Comment_UP:
                    ((Comment) classInstance).supportCount += money;
                    break;
                case Comment_Down:
                    ((Comment) classInstance).opposeCount += money;
                    break;
            }
            saveCache(cacheKey, classInstance);
        }
    }

    /**
     * Keys take the form prefix + id + "_" + user id, e.g. bookId 123 for user 45 gives
     * "count_bookinfo_123_45". Any other type, including null, throws ClassCastException.
     */
    public static String buildCacheKey(Object classObj) {
        String key = "";
        if (classObj instanceof BookInfo) {
            key = BOOKINFO_CACHE_PREFIX + ((BookInfo) classObj).bookId;
        } else if (classObj instanceof Comment) {
            key = COMMENT_CACHE_PREFIX + ((Comment) classObj).commentId;
        } else {
            throw new ClassCastException();
        }
        key += "_" + UserManager.getUserId();
        return key;
    }

    /**
     * isCacheValid 为真时用传入对象重写缓存
     *
     * @param classObj
     * @return 是否重写了缓存
     */
    private static boolean refreshCacheIfValid(Object classObj) {
        // Saves classObj as the entry whenever isCacheValid reports true for its key and returns
        // whether it did so. Otherwise the stored entry is left as it is.
        boolean abort = false;
        String cacheKey = buildCacheKey(classObj);
        if (isCacheValid(cacheKey)) {
            saveCache(cacheKey, classObj);
            abort = true;
        }

        return abort;
    }

}
