/*
 * Produces a T from a Context; CachingLoader calls it on a miss when it has no delegate.
 */
package unnamed;

import android.content.Context;

public interface Source<T> {
    T load(Context context) throws Exception;
}
