/*
 * In-memory CachingLoader that keeps one value in a field, so the value lasts as long as this
 * instance. With no delegate, a miss calls the Source directly.
 */
package unnamed;

import android.content.Context;

public class MemoryCache<T> extends CachingLoader<T> {

    private T cachedValue;

    public MemoryCache() {
        this(null);
    }

    public MemoryCache(Loader<T> delegate) {
        super(delegate);
    }

    @Override
    protected T readCache(Context context) {
        return cachedValue;
    }

    @Override
    protected void writeCache(Context context, T data) {
        this.cachedValue = data;
    }
}
