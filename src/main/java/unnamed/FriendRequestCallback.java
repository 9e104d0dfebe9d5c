/*
 * Handles the response to a friend-action request for a FriendViewHolder. Code 0 posts
 * RemoveFriendRunnable to the main thread, and any other code posts a toast of the server message.
 * A null body and every failure hook are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.io.IOException;

import retrofit2.Response;

class FriendRequestCallback implements ApiCallback<AbstractDataResponse> {

    /**
     * Read by the posted runnables to reach the holder's item, adapter, listener and context.
     */
    final FriendViewHolder owner;

    FriendRequestCallback(FriendViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void success(Response<AbstractDataResponse> response) {
        AbstractDataResponse result = response.body();
        if (result != null) {
            if (result.getCode() == 0) {
                // Both outcomes go through a main-looper Handler, so list changes and toasts run
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(RemoveFriendRunnable.create(this));
            } else {
                new Handler(Looper.getMainLooper()).post(ToastRunnable.create(this, result));
            }
        }
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // nothing
    }

    @Override
    public void clientError(Response<?> response) {
        // nothing
    }

    @Override
    public void serverError(Response<?> response) {
        // nothing
    }

    @Override
    public void networkError(IOException e) {
        // nothing
    }

    @Override
    public void unexpectedError(Throwable t) {
        // nothing
    }

    @Override
    public void dismissLoading() {
        // nothing
    }
}
