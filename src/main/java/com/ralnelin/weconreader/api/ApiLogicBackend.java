package com.ralnelin.weconreader.api;

import com.ixrenia.pluto.logic.LogicBackend;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.cache.CacheManager;

import java.util.Map;

/**
 * Lets pluto's LogicManager request through ApiClient and cache through CacheManager, the same way
 * ApiRequest.requestObjectFromNetwork and requestObject do. Installed by ReaderApplication.
 */
public class ApiLogicBackend implements LogicBackend {

    @Override
    public String request(String url, Map<String, Object> params) throws Exception {
        Result result = ApiClient.post(url, params, true, true);
        return result != null && result.success ? result.content : null;
    }

    @Override
    public String readCache(String key) throws Exception {
        CacheManager cacheManager = CacheManager.getInstance();
        return cacheManager.isExpired(key, 120) ? null : cacheManager.get(key);
    }

    @Override
    public void writeCache(String key, String content) throws Exception {
        CacheManager.getInstance().put(key, content);
    }
}
