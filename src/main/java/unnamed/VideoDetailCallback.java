package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Handles a video detail response: copies counts and urls into the holder's item, then starts
 * playback on the main thread.
 */
class VideoDetailCallback implements ApiCallback<VideoDetailResponse> {

    final VideoViewHolder holder;

    VideoDetailCallback(VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void success(Response<VideoDetailResponse> resp) {
        if (resp.body() != null) {
            final VideoDetailResponse response = resp.body();
            // Only code 0 updates the item. Other codes and every error callback do nothing;
            // dismissLoading still clears the flag.
            if (response.getCode() == 0) {
                try {
                    holder.item.setView(response.getData().getView());
                    holder.item.setComment(response.getData().getComment());
                    holder.item.setLike(response.getData().getLike());
                    holder.item.setVideoUrl(response.getData().getVideoUrl());
                    holder.item.setAdrUrl(response.getData().getAdrUrl());
                    holder.item.setUrls(response.getData().getUrls());
                    holder.item.setHasDetail(true);

                    // Playback starts an activity, so it is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(GotoPlayRunnable.create(this));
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
