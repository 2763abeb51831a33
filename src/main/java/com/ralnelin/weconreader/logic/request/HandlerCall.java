/*
 * Binds one parsed service method to the arguments of a single proxy call and turns them into a
 * background RequestTask when asked. createTask builds the request through
 * ServiceMethod.toRequest, and enqueue calls createTask, then starts the task only when one was
 * built.
 */
package com.ralnelin.weconreader.logic.request;

import android.os.Handler;

import com.ixrenia.pluto.task.TaskBase;

import java.io.IOException;

public class HandlerCall<T> implements RequestCall<T> {

    private final ServiceMethod<T, ?> serviceMethod;
    private final Object[] arguments;

    HandlerCall(ServiceMethod<T, ?> serviceMethod, Object[] arguments) {
        this.serviceMethod = serviceMethod;
        this.arguments = arguments;
    }

    @Override
    public TaskBase enqueue(Handler handler) {
        // task is null if the request could not be built. Then execute() is not called and null is
        // returned.
        TaskBase task = createTask(handler);
        if (task != null && task instanceof RequestTask) {
            ((RequestTask) task).execute();
        }
        return task;
    }

    @Override
    public TaskBase createTask(Handler handler) {
        RequestTask task = null;
        try {
            ServiceRequest request = serviceMethod.toRequest(arguments);
            task = new RequestTask(handler, request);
        } catch (IOException e) {
            // Only IOException, such as from URL encoding, is caught here and turned into a null
            // task; an IllegalArgumentException for a wrong argument count still reaches the
            // caller.
            e.printStackTrace();
        }

        return task;
    }

}
