package com.ixrenia.pluto.logic;

import java.util.Map;

/**
 * The app's network and cache, installed once with LogicManager.setBackend.
 */
public interface LogicBackend {

    /** Sends params to url (an API name or an absolute URL); the content of a successful reply, or null. */
    String request(String url, Map<String, Object> params) throws Exception;

    /** The cached content under key, or null when absent or expired. */
    String readCache(String key) throws Exception;

    void writeCache(String key, String content) throws Exception;
}
