/*
 * Handles the server reply to a live start or stop request and applies it to the streaming
 * activity. For a body with code 0, it rewrites the returned URL and hands it to the streamer.
 * Then, on the main thread, it either clears startPending and sends the user-room request, or
 * records the live id and room key, shows the chat and starts streaming. The same instance serves
 * both start and stop requests, so startPending alone tells the replies apart; every other outcome
 * is ignored.
 */
package com.obvinor.idol;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvinor.tv.networkresponse.IdolStartLiveResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ChatRequestFactory;

class StartLiveCallback implements ApiCallback<IdolStartLiveResponse> {
    final StreamingActivity activity;

    StartLiveCallback(final StreamingActivity activity) {
        this.activity = activity;

    }

    @Override
    public void success(Response<IdolStartLiveResponse> result) {
        LogHelper.logError("response", "Channel Detail " + new Gson().toJson(result));
        if (result.body() != null) {
            final IdolStartLiveResponse response = result.body();
            if (response.getCode() == 0) {
                try {
                    final Runnable r = () -> {
                        int id = response.getData().getId();
                        // Inserts the id as a path segment before the query: with id 42, "base?42"
                        // becomes "base/42?42"; String.replace changes every occurrence of that
                        // literal.
                        activity.liveUrl = response.getData().getUrl().replace("?" + id, "/" + id + "?" + id);
                        activity.streamUrl = activity.liveUrl;
                        activity.streamer.setUrl(activity.streamUrl);
                        LogHelper.logTagged("OOO", "============================");
                        LogHelper.logTagged("OOO", "rtmp://stream.example/live/37877?37877&STREAM_KEY_PLACEHOLDER&109");
                        // startPending is set only by startStreaming, so a reply arriving while it
                        // is true belongs to the stop request sent from confirmQuit.
                        if (activity.startPending) {
                            activity.startPending = false;
                            activity.sendSocketRequest(ChatRequestFactory.buildUserRoomRequest(activity.roomKey));
                        } else {
                            activity.liveId = response.getData().getId();
                            activity.roomKey = String.valueOf(activity.liveId);
                            activity.showChatFragment(activity.roomKey);
                            activity.startStreaming();
                        }
                    };
                    // Posted to the main looper because the runnable touches views and commits a
                    // fragment.
                    new Handler(Looper.getMainLooper()).post(r);
                } catch (Exception e) {
                    e.printStackTrace();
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
