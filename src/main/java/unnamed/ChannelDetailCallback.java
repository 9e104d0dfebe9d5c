/*
 * Completes the channel detail request that VideoViewHolder.loadChannelDetail starts, and the
 * matching request from VideoViewHolder2. The constructor used decides which of holder and owner
 * is set. row() returns that one, and whether holder is set also picks the Runnable that success
 * posts. success only changes the shared row item, then hands screen work to a Runnable posted to
 * the main looper, so the channel screen opens on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Handles a channel detail response for a VideoViewHolder (holder) or a VideoViewHolder2 (owner):
 * stores the fetched channel on the row's item and opens the channel screen on the main thread.
 * Errors are ignored apart from clearing the loading flag.
 */
class ChannelDetailCallback implements ApiCallback<ChannelDetailResponse> {

    final VideoViewHolder holder;
    final VideoViewHolder2 owner;

    ChannelDetailCallback(VideoViewHolder holder) {
        this.holder = holder;
        this.owner = null;
    }

    ChannelDetailCallback(VideoViewHolder2 owner) {
        this.holder = null;
        this.owner = owner;
    }

    /**
     * Returns whichever reference the constructor set, with holder checked first.
     */
    private BaseViewHolder<RecyclerDataVideo> row() {
        return holder != null ? holder : owner;
    }

    @Override
    public void success(Response<ChannelDetailResponse> resp) {
        if (resp.body() != null) {
            final ChannelDetailResponse response = resp.body();
            if (response.getCode() == 0) {
                try {
                    // The fetched channel's avatar and name are replaced by the icon and name
                    // already shown on the row. A null getData() throws here, is logged, and
                    // nothing is posted.
                    response.getData().setAvatar(row().item.getChannelIcon());
                    response.getData().setName(row().item.getChannelName());
                    row().item.setDataChannel(response.getData());

                    new Handler(Looper.getMainLooper()).post(holder != null
                            ? ChannelRefreshRunnable.create(this) : ChannelDetailRunnable.create(this));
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
        // Clears the adapter-wide loading flag that loadChannelDetail set, so card and channel
        // icon taps work again.
        row().adapter.setLoading(false);
    }
}
