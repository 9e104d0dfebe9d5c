package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Handles a video detail response for a VideoViewHolder (holder) or a VideoViewHolder2 (owner):
 * copies counts and urls into the row's item and marks it as fetched, then on the main thread
 * starts playback (holder) or opens the detail (owner).
 */
class VideoDetailCallback implements ApiCallback<VideoDetailResponse> {

    final VideoViewHolder holder;
    final VideoViewHolder2 owner;

    VideoDetailCallback(VideoViewHolder holder) {
        this.holder = holder;
        this.owner = null;
    }

    VideoDetailCallback(VideoViewHolder2 owner) {
        this.holder = null;
        this.owner = owner;
    }

    private BaseViewHolder<RecyclerDataVideo> row() {
        return holder != null ? holder : owner;
    }

    @Override
    public void success(Response<VideoDetailResponse> resp) {
        if (resp.body() != null) {
            final VideoDetailResponse response = resp.body();
            // Only code 0 updates the item. Other codes and every error callback do nothing;
            // dismissLoading still clears the flag. A null data field throws, is logged, and
            // nothing opens.
            if (response.getCode() == 0) {
                try {
                    row().item.setView(response.getData().getView());
                    row().item.setComment(response.getData().getComment());
                    row().item.setLike(response.getData().getLike());
                    row().item.setVideoUrl(response.getData().getVideoUrl());
                    row().item.setAdrUrl(response.getData().getAdrUrl());
                    row().item.setUrls(response.getData().getUrls());
                    row().item.setHasDetail(true);

                    // Playback starts an activity, so it is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(holder != null
                            ? GotoPlayRunnable.create(this) : OpenDetailRunnable.create(this));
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
        row().adapter.setLoading(false);
    }
}
