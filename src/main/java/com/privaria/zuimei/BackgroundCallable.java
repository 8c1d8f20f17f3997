/*
 * Callable that lowers the pool thread to background priority and then runs the task's
 * doInBackground with the params that execute stored on it.
 */
package com.privaria.zuimei;

import android.os.Process;

final class BackgroundCallable extends BackgroundTask.WorkerCallable {
    private BackgroundTask task;

    BackgroundCallable(BackgroundTask task) {
        this.task = task;
    }

    public final Object call() throws Exception {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(params);
    }
}
