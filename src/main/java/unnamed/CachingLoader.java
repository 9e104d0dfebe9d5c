/*
 * Read-through cache: getOrLoad returns the subclass's cached value and loads only on a miss. A
 * miss goes to the delegate loader, or to the source when there is no delegate, and the result is
 * written back. The method is synchronized, so concurrent callers on one instance wait for a
 * single load.
 */
package unnamed;

import android.content.Context;

public abstract class CachingLoader<T> implements Loader<T> {
    private final Loader<T> delegate;

    public CachingLoader(Loader<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final synchronized T getOrLoad(Context context, Source<T> source) throws Exception {
        T data = readCache(context);

        if (data == null) {
            if (delegate != null) {
                data = delegate.getOrLoad(context, source);
            } else {
                data = source.load(context);
            }
            store(context, data);
        }

        return data;
    }

    private void store(Context context, T data) {
        // A null load result throws here, so null is never cached and the next call loads again.
        if (data == null) throw new NullPointerException();
        writeCache(context, data);
    }

    protected abstract T readCache(Context context);

    protected abstract void writeCache(Context context, T data);
}
