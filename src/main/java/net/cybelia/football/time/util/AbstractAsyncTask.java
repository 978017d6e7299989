package net.cybelia.football.time.util;

import android.os.Handler;

/**
 * Runs doInBackground on a pool thread, then hands the result to onPostExecute on the thread that
 * created the task, through that thread's Handler.
 */
public abstract class AbstractAsyncTask<T, V> implements Runnable{

    private Handler mHandler = new Handler();
    private T[] mT;

    protected void onPreExecute(){}

    protected abstract V doInBackground(T... t);

    protected void onPostExecute(V v){}

    private void onInBackground(final T... t){
        final V v = doInBackground(t);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(v);
            }
        });
    }

    /**
     * onPreExecute runs synchronously on the calling thread before the work is queued.
     */
    public AbstractAsyncTask<T,V> execute(T... t){
        mT = t;
        onPreExecute();
        ThreadPoolUtils.execute(this);
        return this;
    }

    @Override
    public void run() {
        onInBackground(mT);
    }

}
