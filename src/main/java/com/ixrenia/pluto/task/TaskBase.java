package com.ixrenia.pluto.task;

import com.google.gson.Gson;
import com.ixrenia.pluto.util.LogUtil;

/**
 * AsyncTask-like base of the app's background tasks: doInBackground runs on the task manager's
 * pool, onPostExecute (or onCancelled once cancel was called) on the main thread.
 * An exception thrown by doInBackground is logged and the task finishes with a null result.
 */
public abstract class TaskBase<Params, Progress, Result> {

    public enum Status { PENDING, RUNNING, FINISHED }

    private static final Gson GSON = new Gson();

    protected final Gson gson = GSON;
    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled;
    private Thread worker;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final TaskBase<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (status != Status.PENDING) {
                throw new IllegalStateException("Cannot execute task: the task is " + status);
            }
            status = Status.RUNNING;
        }
        final TaskManager manager = TaskManager.getInstance();
        manager.register(this);
        onPreExecute();
        manager.executor().execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                synchronized (TaskBase.this) {
                    worker = Thread.currentThread();
                }
                try {
                    if (!cancelled) {
                        result = doInBackground(params);
                    }
                } catch (RuntimeException e) {
                    LogUtil.error("TaskBase", TaskBase.this.getClass().getName() + " failed", e);
                } finally {
                    synchronized (TaskBase.this) {
                        worker = null;
                        Thread.interrupted();
                    }
                }
                final Result done = result;
                manager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        finish(done);
                    }
                });
            }
        });
        return this;
    }

    private void finish(Result result) {
        try {
            if (cancelled) {
                onCancelled();
            } else {
                onPostExecute(result);
            }
        } finally {
            status = Status.FINISHED;
            TaskManager.getInstance().unregister(this);
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (status == Status.FINISHED) {
            return false;
        }
        cancelled = true;
        synchronized (this) {
            if (mayInterruptIfRunning && worker != null) {
                worker.interrupt();
            }
        }
        return true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final Status getStatus() {
        return status;
    }
}
