/*
 * Loads one page of the signed-in user's items of one type from Commodity/userCommodityList and
 * posts the list under R.id.w_GetMyCommodityListNet. The element class for T comes from the task's
 * runtime class through ClassUtil. The same user, page and type values feed both the request and
 * the key given to requestListCached.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.ClassUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 我的道具
 */
public class MyCommodityListTask<T> extends TaskBase<String, Void, List<T>> {

    private Handler handler;
    private String typeId;
    private int pageNumber = 1;
    private int pageSize = 10;

    public MyCommodityListTask(Handler handler, String typeId, int pageNumber, int pageSize) {
        this.handler = handler;
        this.typeId = typeId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<T> doInBackground(String... params) {
        // Read once, so the request and the cache key name the same user even if the stored
        // encryptId changes while the task runs.
        String encryptId = UserManager.getEncryptId();
        // The cache key holds page size, page number, the fixed status, the type and the user. For
        // example pageSize 10, pageNumber 1, type 1, user abc gives MyCommodityList_10_1_0_1_abc,
        // so each type keeps its own cache entry.
        String cacheKey = String.format(Locale.getDefault(), "MyCommodityList_%d_%d_%s_%s_%s", pageSize, pageNumber, "0", typeId, encryptId);
        // 取得泛型T对应的实体类
        Class tClass = ClassUtil.getEntityClass(getClass());
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", encryptId);
        // The same status value is written literally into the cache key above, so a change here
        // has to be made there as well.
        map.put("status", "0");
        map.put("pn", pageNumber);
        map.put("ps", pageSize);
        map.put("type_id", typeId);
        List<T> items = ApiRequest.requestListCached("Commodity/userCommodityList", map, cacheKey, tClass);
        return items;
    }
    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_GetMyCommodityListNet, result).sendToTarget();
    }
}
