package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Handles a channel detail response and opens the channel screen on the main thread.
 */
class ChannelDetailCallback implements ApiCallback<ChannelDetailResponse> {

    final VideoViewHolder holder;

    ChannelDetailCallback(VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void success(Response<ChannelDetailResponse> resp) {
        if (resp.body() != null) {
            final ChannelDetailResponse response = resp.body();
            if (response.getCode() == 0) {
                try {
                    // The avatar and name from the row replace those in the response, so the
                    // channel screen matches what the list showed.
                    response.getData().setAvatar(holder.item.getChannelIcon());
                    response.getData().setName(holder.item.getChannelName());
                    holder.item.setDataChannel(response.getData());

                    // Follow state is synced before the screen opens, so it reflects the local
                    // store.
                    new Handler(Looper.getMainLooper()).post(ChannelRefreshRunnable.create(this));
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
        holder.adapter.setLoading(false);
    }
}
