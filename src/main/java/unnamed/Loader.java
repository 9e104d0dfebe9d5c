/*
 * Returns a T, possibly by loading it from the given Source; errors propagate.
 */
package unnamed;

import android.content.Context;

public interface Loader<T> {
    T getOrLoad(Context context, Source<T> source) throws Exception;
}
