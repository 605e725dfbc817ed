package com.velnevik.base.xmasnet;

import android.os.AsyncTask;

/**
 * An AsyncTask that can also run beside other tasks (executeParallel: on the thread pool instead of the serial queue).
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
