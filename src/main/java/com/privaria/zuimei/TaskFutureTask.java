/*
 * Future wrapping a BackgroundTask's callable; when it finishes, it posts the outcome to the
 * shared result handler. A normal finish or an interrupted get posts code 1 with the result. A
 * cancel posts code 3 with null data. A failure inside doInBackground is rethrown from done as a
 * RuntimeException on the pool thread.
 */
package com.privaria.zuimei;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFutureTask extends FutureTask {
    private BackgroundTask owner;

    TaskFutureTask(BackgroundTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected final void done() {
        Object result = null;

        try {
            result = get();
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // Code 3 carries a null data array; the result handler in BackgroundTask acts only on
            // code 1.
            BackgroundTask.HANDLER.obtainMessage(3, new BackgroundTask.TaskResult(
                    this.owner, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing " +
                    "doInBackground()", t);
        }

        BackgroundTask.HANDLER.obtainMessage(1, new BackgroundTask.TaskResult(
                this.owner, result)).sendToTarget();
    }
}
