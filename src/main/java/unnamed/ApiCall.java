/*
 * Contract for an asynchronous request: enqueue starts it and reports the outcome to the callback,
 * cancel stops it, and copy gives a runnable duplicate.
 */
package unnamed;

/**
 * Call returned by the services built with CallAdapters.ExecutorCallAdapterFactory: runs the
 * request once and reports the outcome to an ApiCallback.
 */
public interface ApiCall<T> {

    void cancel();

    void enqueue(ApiCallback<T> callback);

    /** A fresh call for the same request, since each call can run only once. */
    ApiCall<T> copy();

    Object clone() throws CloneNotSupportedException;
}
