package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Copies the fetched detail onto the item, marks it as fetched, then opens it on the main thread.
 * Failures are silently dropped, but the loading flag is still cleared.
 */
class VideoDetailCallback implements ApiCallback<VideoDetailResponse> {

    final VideoViewHolder2 owner;

    VideoDetailCallback(VideoViewHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void success(Response<VideoDetailResponse> response) {
        if (response.body() != null) {
            VideoDetailResponse result = response.body();
            // A body with a nonzero code is ignored. A null data field throws, is logged, and
            // nothing opens.
            if (result.getCode() == 0) {
                try {
                    owner.item.setView(result.getData().getView());
                    owner.item.setComment(result.getData().getComment());
                    owner.item.setLike(result.getData().getLike());
                    owner.item.setVideoUrl(result.getData().getVideoUrl());
                    owner.item.setAdrUrl(result.getData().getAdrUrl());
                    owner.item.setUrls(result.getData().getUrls());
                    owner.item.setHasDetail(true);
                    new Handler(Looper.getMainLooper()).post(OpenDetailRunnable.create(this));
                } catch (Exception e) {
                    AppLogger.logThrowable(e);
                }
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
        owner.adapter.setLoading(false);
    }
}
