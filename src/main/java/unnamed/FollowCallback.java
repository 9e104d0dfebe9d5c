/*
 * API callback for a holder's report request. Only a non-null body with code 0 has an effect: it
 * posts RefreshRunnable2 to the main thread to request detail again. Every failure hook and
 * dismissLoading are empty, so errors pass silently.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.io.IOException;

import retrofit2.Response;

class FollowCallback implements ApiCallback<AbstractDataResponse> {

    /**
     * Package-visible so RefreshRunnable2 can reach the holder.
     */
    final VideoViewHolder2 owner;

    FollowCallback(VideoViewHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void success(Response<AbstractDataResponse> response) {
        AbstractDataResponse result = response.body();
        if (result != null && result.getCode() == 0) {
            // A Handler on the main looper runs the refresh on the UI thread, whatever thread
            // delivered success.
            new Handler(Looper.getMainLooper()).post(RefreshRunnable2.create(this));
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
