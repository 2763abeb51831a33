package com.ixrenia.pluto.logic;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.ixrenia.pluto.task.TaskBase;
import com.ixrenia.pluto.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request task described by a param class (WHAT, URL, cache key). The parsed reply is sent to
 * the handler as a message with the param class's WHAT: a list of the model class for the LIST
 * types (empty on failure), one model object for the MODEL types (null on failure). The
 * CACHE_ADVANCE type sends the cached model first, then the network one, so the handler may
 * receive two messages.
 */
public class LogicManager extends TaskBase<Void, Void, Object> {

    public enum LogicManagerType {
        GET__LIST__ONLY_NETWORK,
        GET__MODEL__ONLY_NETWORK,
        GET__MODEL__CACHE_ADVANCE_AND_NETWORK_RETURN
    }

    private static volatile LogicBackend backend;

    private final Handler handler;
    private final Class<?> modelClass;
    private final LogicManagerType type;
    private final Map<String, Object> params = new HashMap<String, Object>();
    private int what;
    private String url;
    private String cacheKey;

    public static void setBackend(LogicBackend logicBackend) {
        backend = logicBackend;
    }

    public LogicManager(Handler handler, Class<?> modelClass, LogicManagerType type) {
        this.handler = handler;
        this.modelClass = modelClass;
        this.type = type;
    }

    public LogicManager setParamClass(Class<?> paramClass) {
        Object what = LogicParam.valueOf(paramClass, "WHAT");
        Object url = LogicParam.valueOf(paramClass, "URL");
        if (what == null || url == null) {
            throw new IllegalArgumentException(paramClass.getName() + " has no WHAT or URL");
        }
        this.what = (Integer) what;
        this.url = (String) url;
        Object key = LogicParam.valueOf(paramClass, "CACHE_KEY");
        this.cacheKey = (String) (key != null ? key : LogicParam.valueOf(paramClass, "CACHEKEY"));
        return this;
    }

    public LogicManager setParams(Map<String, ?> params) {
        this.params.putAll(params);
        return this;
    }

    public LogicManager setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public LogicManager setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        boolean list = type == LogicManagerType.GET__LIST__ONLY_NETWORK;
        boolean cacheAdvance = type == LogicManagerType.GET__MODEL__CACHE_ADVANCE_AND_NETWORK_RETURN && cacheKey != null;
        Type resultType = list ? TypeToken.getParameterized(List.class, modelClass).getType() : modelClass;
        Object result = null;
        try {
            LogicBackend logicBackend = backend;
            if (logicBackend == null) {
                throw new IllegalStateException("LogicManager backend not set");
            }
            if (cacheAdvance) {
                Object cached = parse(logicBackend.readCache(cacheKey), resultType);
                if (cached != null && handler != null && !isCancelled()) {
                    handler.obtainMessage(what, cached).sendToTarget();
                }
            }
            String content = logicBackend.request(url, params);
            result = parse(content, resultType);
            if (cacheAdvance && result != null) {
                logicBackend.writeCache(cacheKey, content);
            }
        } catch (Exception e) {
            LogUtil.error("LogicManager", url, e);
        }
        if (list && result == null) {
            result = new ArrayList<Object>();
        }
        return result;
    }

    private Object parse(String content, Type resultType) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(content, resultType);
        } catch (RuntimeException e) {
            LogUtil.error("LogicManager", url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (handler != null) {
            handler.obtainMessage(what, result).sendToTarget();
        }
    }
}
