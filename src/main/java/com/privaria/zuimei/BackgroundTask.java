package com.privaria.zuimei;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link #doInBackground} on a shared thread pool and delivers the result
 * to {@link #onPostExecute} through a handler.
 */
public abstract class BackgroundTask {
    private static final BlockingQueue WORK_QUEUE = new LinkedBlockingQueue(10);
    private static final ThreadFactory THREAD_FACTORY = new BackgroundThreadFactory();

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());

    static final ResultHandler HANDLER = new ResultHandler();

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final WorkerCallable worker;
    private final FutureTask future;

    /**
     * <p>
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     * </p>
     */
    public enum TaskStatus {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    public BackgroundTask() {
        worker = new BackgroundCallable(this);

        future = new TaskFutureTask(this, worker);
    }

    /**
     * <p>
     * Receives the value returned by {@link #doInBackground}, or
     * <tt>null</tt> if the task was cancelled.
     * </p>
     * 
     * @param result
     *            The result of the operation computed by
     *            {@link #doInBackground}.
     */
    protected void onPostExecute(Object result) {
    }

    /**
     * <p>
     * Override this method to perform a computation on a background thread.
     * The specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * </p>
     * 
     * @param params The parameters of the task.
     *            
     * @return A result, which is passed to {@link #onPostExecute}
     */
    protected abstract Object doInBackground(Object... params);

    /**
     * <p>
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally.
     * </p>
     * 
     * @return <tt>true</tt> if task was cancelled before it completed
     * @see #cancel()
     */
    public final boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * <p>
     * Executes the task with the specified parameters. The tasks returns
     * itself (this) so that the caller can keep a reference to it.
     * </p>
     * 
     * @param params
     *            The parameters of the task.
     * @return This instance of this task.
     * @throws IllegalStateException
     *             If the task is already {@link TaskStatus#RUNNING}
     *             or {@link TaskStatus#FINISHED}.
     */
    public final BackgroundTask execute(Object... params) {
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: " +
                            "the task has already been executed " +
                            "(a task can be executed only once)");
            }
        }

        status = TaskStatus.RUNNING;

        worker.params = params;
        EXECUTOR.execute(future);

        return this;
    }

    
    public final boolean cancel() {
        return future.cancel(true);
    }

    /**
     * <p>Internal message class used by the result handler.</p>
     */
    static final class TaskResult {
        final BackgroundTask task;
        final Object[] data;

        TaskResult(BackgroundTask task, Object... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * <p>Callable that carries the parameters passed to {@link #execute}.</p>
     */
    abstract static class WorkerCallable implements Callable {
        Object[] params;
    }

    static final class ResultHandler extends Handler {
        public final void handleMessage(Message message) {
            final TaskResult result = (TaskResult) message.obj;
            switch (message.what) {
                case 1:
                    result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
                    result.task.status = TaskStatus.FINISHED;
                    break;
                default:
                    break;
            }
        }
    }
}
