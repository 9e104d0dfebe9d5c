package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Stores the fetched channel on the item and opens it on the main thread. Errors are ignored apart
 * from clearing the loading flag.
 */
class ChannelDetailCallback implements ApiCallback<ChannelDetailResponse> {

    final VideoViewHolder2 owner;

    ChannelDetailCallback(VideoViewHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void success(Response<ChannelDetailResponse> response) {
        if (response.body() != null) {
            ChannelDetailResponse result = response.body();
            if (result.getCode() == 0) {
                try {
                    // The avatar and name come from the list item, overriding whatever the detail
                    // response carries.
                    result.getData().setAvatar(owner.item.getChannelIcon());
                    result.getData().setName(owner.item.getChannelName());

                    owner.item.setDataChannel(result.getData());
                    new Handler(Looper.getMainLooper()).post(ChannelDetailRunnable.create(this));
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
        owner.adapter.setLoading(false);
    }
}
