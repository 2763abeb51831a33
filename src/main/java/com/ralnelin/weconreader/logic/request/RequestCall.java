package com.ralnelin.weconreader.logic.request;

import android.os.Handler;

import com.ixrenia.pluto.f.d;

/**
 * Service proxy methods return a HandlerCall through this type. Both methods may return null when
 * the request cannot be built.
 */
public interface RequestCall<T> {
    d enqueue(Handler handler);

    d createTask(Handler handler);

}
