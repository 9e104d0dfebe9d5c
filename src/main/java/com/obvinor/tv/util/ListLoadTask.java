/*
 * Base class for background list loads. Subclasses implement prepare, which runs on the UI thread
 * before the work starts, and loadItems, which runs on a worker thread. The finished list is
 * wrapped in a ListResult that carries the count given at construction, then posted on the shared
 * event bus.
 */
package com.obvinor.tv.util;

import android.os.AsyncTask;

import java.util.List;

public abstract class ListLoadTask<T> extends AsyncTask<Void, Void, List<T>> {
    private long count;

    protected ListLoadTask(long count) {
        this.count = count;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        prepare();
    }

    public abstract void prepare();

    public abstract List<T> loadItems(Void... params);

    @Override
    protected List<T> doInBackground(Void... params) {
        return loadList(params);
    }

    protected List<T> loadList(Void... params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(List<T> result) {
        publishResult(result);
    }

    protected void publishResult(List<T> result) {
        try {
            // Errors from posting are logged instead of thrown, so they do not escape
            // onPostExecute.
            ServiceLocator.getInstance().post(new ListResult<>(result).setCount(count));
        } catch (Exception e) {
            AppLogger.logThrowable(e);
        }
    }
}
