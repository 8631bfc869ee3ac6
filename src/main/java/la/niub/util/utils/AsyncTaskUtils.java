package la.niub.util.utils;

public class AsyncTaskUtils {

    public enum Priority {
        /** Runs at once on the parallel pool instead of queueing behind other tasks. */
        HIGH
    }

    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task,
                                                                   Priority priority, Params... params) {
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
