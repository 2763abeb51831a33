package com.ixrenia.pluto.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Process-wide registry of running tasks. Tasks register when executed and leave once their
 * result (or cancel) callback has run. Work runs side by side on a pool of daemon threads.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final Set<TaskBase<?, ?, ?>> tasks = Collections.newSetFromMap(new ConcurrentHashMap<TaskBase<?, ?, ?>, Boolean>());
    private ExecutorService pool;
    private volatile Executor executor;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs the tasks' background work on the given executor instead of the pool (null: the pool). */
    public static void setExecutor(Executor executor) {
        INSTANCE.executor = executor;
    }

    /** Creates the worker pool when there is none, e.g. after cancelAll(). */
    public synchronized void start() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "pluto-task");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    /** Cancels every unfinished task and releases the pool; later tasks start a new one. */
    public void cancelAll() {
        for (TaskBase<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        synchronized (this) {
            if (pool != null) {
                pool.shutdown();
                pool = null;
            }
        }
    }

    void register(TaskBase<?, ?, ?> task) {
        tasks.add(task);
    }

    void unregister(TaskBase<?, ?, ?> task) {
        tasks.remove(task);
    }

    synchronized Executor executor() {
        if (executor != null) {
            return executor;
        }
        start();
        return pool;
    }

    void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
