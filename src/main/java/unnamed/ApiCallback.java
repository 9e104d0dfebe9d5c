/*
 * One method per outcome, so an implementer handles each kind of result on its own; since calls
 * arrive off the main thread, any view change made here has to be posted to the main thread.
 * dismissLoading is the place for cleanup needed whatever the outcome.
 */
package unnamed;

import java.io.IOException;

import retrofit2.Response;

/**
 * Outcome of an ApiCall, sorted by HTTP status (see CallAdapters.ExecutorCall.enqueue).
 * The methods run on OkHttp's thread, not the main thread.
 */
public interface ApiCallback<T> {

    /** 2xx, except a body whose code is 99 (forced logout). */
    void success(Response<T> response);

    /** 401. */
    void unauthenticated(Response<?> response);

    /** Other 4xx. */
    void clientError(Response<?> response);

    /** 5xx. */
    void serverError(Response<?> response);

    /** Timeout, lost or refused connection, cancelled call. */
    void networkError(IOException e);

    void unexpectedError(Throwable t);

    /** Runs after every response and every failure. */
    void dismissLoading();
}
