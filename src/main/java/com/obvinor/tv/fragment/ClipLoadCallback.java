/*
 * Handles the result of one ClipListFragment page request. Each outcome clears the cursor's
 * loading flag, so the scroll listener can ask again. Only a response body with code 0 and a
 * non-empty list is used: appending is posted to the main looper and the page is advanced.
 */
package com.obvinor.tv.fragment;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.fragment.home.ClipZoneFragment;
import com.obvinor.tv.model.video.v2.VideoData;

import java.io.IOException;

import retrofit2.Response;

import unnamed.ApiCallback;

class ClipLoadCallback implements ApiCallback<VideoData>{

    final ClipListFragment owner;
    final ClipZoneFragment.PageCursor pageCursor;

    ClipLoadCallback(ClipListFragment owner, ClipZoneFragment.PageCursor pageCursor) {
        this.owner = owner;
        this.pageCursor = pageCursor;
    }

    @Override
    public void success(Response<VideoData> response) {
        pageCursor.setLoading(false);
        if(response.body()!=null){
            VideoData videoData = response.body();

            // An empty list leaves the page unchanged, so the next scroll to the end asks for the
            // same page again.
            if (videoData.getCode() == 0 && videoData.getData().getLs().size() > 0) {
                new Handler(Looper.getMainLooper()).post(VideoDataRunnable.create(this, videoData));
                // The page advances here on the callback's thread, before the posted append runs.
                pageCursor.setPage(pageCursor.getPage() + 1);

            }

        }

    }

    @Override
    public void unauthenticated(Response<?> response) {
        pageCursor.setLoading(false);
    }

    @Override
    public void clientError(Response<?> response) {
        pageCursor.setLoading(false);
    }

    @Override
    public void serverError(Response<?> response) {
        pageCursor.setLoading(false);
    }

    @Override
    public void networkError(IOException e) {
        pageCursor.setLoading(false);
    }

    @Override
    public void unexpectedError(Throwable t) {
        pageCursor.setLoading(false);
    }

    @Override
    public void dismissLoading() {
        pageCursor.setLoading(false);
    }
}
