package la.niub.util.utils;

/**
 * The platform AsyncTask: doInBackground on a worker thread, onPostExecute on the main thread.
 * AsyncTaskUtils runs one on the parallel pool.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
