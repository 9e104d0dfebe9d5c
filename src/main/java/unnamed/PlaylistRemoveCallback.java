/*
 * Handles the server's answer to the playlist delete sent by
 * PlaylistViewHolder.deletePlaylistItem. On code 0 it marks the manager activity as renamed,
 * lowers the playlist's total by one, and posts RemovedRefreshRunnable to the main looper, which
 * takes the row out of the list. Any other code, a null body, or any error callback leaves the row
 * and the total as they were.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.activity.PlaylistManagerActivity;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

class PlaylistRemoveCallback implements ApiCallback<DefaultActionResponse> {

    final PlaylistViewHolder holder;

    PlaylistRemoveCallback(PlaylistViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void success(Response<DefaultActionResponse> resp) {
        final DefaultActionResponse response = resp.body();
        if (response != null) {
            if (response.getCode() == 0) {
                try {
                    ((PlaylistManagerActivity) holder.context).setRenamed(true);
                    holder.playlist.setTotal(holder.playlist.getTotal() - 1);

                    new Handler(Looper.getMainLooper()).post(RemovedRefreshRunnable.create(this));
                } catch (Exception e) {
                    AppLogger.logThrowable(e);
                }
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
