package android.support.v4.os;

import android.os.AsyncTask;

/**
 * Stand-in for the support library's AsyncTaskCompat (android.support.v4.os), which support 28.0.0,
 * the version this build uses, no longer ships. Only executeParallel, the one member the code calls.
 */
public final class AsyncTaskCompat {

    private AsyncTaskCompat() {
    }

    /**
     * Runs the task on the thread pool executor, so it does not wait behind other AsyncTasks.
     */
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null)
            throw new IllegalArgumentException("task can not be null");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
