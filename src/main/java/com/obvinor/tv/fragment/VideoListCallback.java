/*
 * Handles the video list reply for VideoListFragment2 and applies it to the adapter on the main
 * thread. A body with code 0 is appended after a bottom pull, or otherwise replaces the list; a
 * nonzero code only logs its message. The direction it branches on is set by RefreshListener3.
 * dismissLoading posts a reset that stops the spinner and puts direction back to TOP.
 */
package com.obvinor.tv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.obvinor.tv.model.video.ListVideoResponse;

import java.io.IOException;

import retrofit2.Response;

import unnamed.ApiCallback;

class VideoListCallback implements ApiCallback<ListVideoResponse> {
    final VideoListFragment2 fragment;

    VideoListCallback(VideoListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Response<ListVideoResponse> response) {
        Log.d("response","List Video Live "+new Gson().toJson(response));
        if (response.body() != null) {
            ListVideoResponse videoResponse = response.body();
            if (videoResponse.getCode() == 0) {
                // With an empty bottom page nothing is posted and the count stays put. For
                // example, with the stored page at 2 the listener requests 3; an empty reply
                // leaves 2, so the next pull asks for 3 again.
                if (fragment.direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (videoResponse.getData().getLatest().size() > 0) {
                        new Handler(Looper.getMainLooper()).post(ListVideoAddRunnable.create(this, videoResponse));
                        // The count is updated at once, not inside the posted runnable. For
                        // example, with 2 stored and page 3 returning data, 3 is stored.
                        int page = fragment.pageNumbers.get(fragment.dateTabs.getSelectedTabPosition());
                        fragment.pageNumbers.put(fragment.dateTabs.getSelectedTabPosition(), page + 1);
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(ListVideoBindRunnable.create(this, videoResponse));
                }
            } else {
                new Handler(Looper.getMainLooper()).post(ListVideoShowRunnable.create(videoResponse));
            }
        }
    }

    // Appends the next page of videos to the list
    static void addVideos(VideoListCallback callback, ListVideoResponse response) {
        callback.fragment.adapter.appendItems(response.getData().getLatest());
    }

    // Replaces the list with the first page of videos
    static void bindVideos(VideoListCallback callback, ListVideoResponse response) {
        callback.fragment.adapter.setItems(response.getData().getLatest());
    }

    /**
     * Only logs; the list is left as it was.
     */
    static void showResponse(ListVideoResponse response) {
        Log.e("MSG", "MSG" + response.getMsg());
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
        // Posted to the main looper because refresh touches the swipe layout view.
        new Handler(Looper.getMainLooper()).post(RefreshRunnable.create(this));
    }

    // Ends the refresh and resets the pull direction
    static void refresh(VideoListCallback callback) {
        callback.fragment.swipeRefresh.setRefreshing(false);
        callback.fragment.refreshing = false;
        callback.fragment.direction = SwipyRefreshLayoutDirection.TOP;
    }
}
