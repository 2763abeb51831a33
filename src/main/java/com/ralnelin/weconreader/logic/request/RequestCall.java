/*
 * Contract for a prepared service call: either only build its task, or build it and start it.
 */
package com.ralnelin.weconreader.logic.request;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;

public interface RequestCall<T> {
    TaskBase enqueue(Handler handler);

    TaskBase createTask(Handler handler);

}
