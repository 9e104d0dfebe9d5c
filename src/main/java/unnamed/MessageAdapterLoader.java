/*
 * Callback for a channel's detail request from ChannelViewHolder.loadDetail. On a body with code
 * 0, it copies the banner and icon URLs into the row's item, marks it as having detail and posts a
 * LoaderRunnable to the main thread. Error callbacks do nothing, and dismissLoading clears the
 * adapter's loading flag that blocked row taps.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

class MessageAdapterLoader implements ApiCallback<ChannelDetailResponse> {

    final ChannelViewHolder owner;

	MessageAdapterLoader(ChannelViewHolder owner) {
		this.owner = owner;
	}

	@Override
    public void success(Response<ChannelDetailResponse> response) {
        if (response.body() != null) {
            ChannelDetailResponse body = response.body();
            // Code 0 means success; any other code leaves the item without detail, so the next tap
            // requests it again.
            if (body.getCode() == 0) {
                try {
                    owner.item.setBannerUrl(body.getData().getBannerUrl());
                    owner.item.setIconUrl(body.getData().getIconUrl());
                    owner.item.setHasDetail(true);

                    new Handler(Looper.getMainLooper()).post(LoaderRunnable.create(this));
                }catch (Exception e) {
                    AppLogger.logThrowable(e);
                }
            }
        }
    }

	/**
	 * Opens the channel on the owning holder, whose item now carries the loaded URLs.
	 */
	static void openLoadedChannel(MessageAdapterLoader loader) {
        loader.owner.openChannel();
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
    public void unexpectedError(Throwable e) {

    }

	@Override
    public void dismissLoading() {
        owner.adapter.setLoading(false);
    }

}
