/*
 * Runs onPreExecute on the calling thread, then doInBackground on a ThreadPoolUtils thread, and
 * posts onPostExecute back through a Handler; execute stores the parameters that run reads later.
 */
package net.cybelia.football.time.util;

import android.os.Handler;

public abstract class AbstractAsyncTask<T, V> implements Runnable{

    /**
     * Bound to the Looper of the thread that creates the task, so onPostExecute runs on that
     * thread.
     */
    private Handler mHandler = new Handler();
    private T[] mParams;

    protected void onPreExecute(){}

    protected abstract V doInBackground(T... params);

    protected void onPostExecute(V result){}

    private void onInBackground(final T... params){
        final V result = doInBackground(params);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    public AbstractAsyncTask<T,V> execute(T... params){
        mParams = params;
        onPreExecute();
        ThreadPoolUtils.execute(this);
        return this;
    }

    @Override
    public void run() {
        onInBackground(mParams);
    }

}
