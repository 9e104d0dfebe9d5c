/*
 * Handles the private key request that VideoViewHolder.loadComments sends with the typed password.
 * Only a non-null body with code 0 continues: it posts VideoRefreshRunnable, which fetches the
 * video detail and then plays it. Any other code or any error callback does nothing. loadComments
 * never sets the loading flag, so dismissLoading has nothing to clear.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.io.IOException;

import retrofit2.Response;

class VideoActionCallback implements ApiCallback<AbstractDataResponse> {

    final VideoViewHolder holder;

    VideoActionCallback(VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void success(Response<AbstractDataResponse> resp) {
        final AbstractDataResponse response = resp.body();
        if (response != null) {
            if (response.getCode() == 0) {
                // refresh video
                new Handler(Looper.getMainLooper()).post(VideoRefreshRunnable.create(this));
            }
        }
    }

    @Override
    public void unauthenticated(Response<?> response) {
    }

    @Override
    public void clientError(Response<?> response) {
    }

    @Override
    public void serverError(Response<?> response) {
    }

    @Override
    public void networkError(IOException e) {
    }

    @Override
    public void unexpectedError(Throwable t) {
    }

    @Override
    public void dismissLoading() {
    }
}
