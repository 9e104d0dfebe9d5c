/*
 * Reacts to streamer error codes in two passes. The first switch logs a readable name for each
 * known code and takes two extra actions: a retry of startStream one second later for -4001, and
 * setting reconnectPending for -4002. The second switch picks the recovery. The -4xxx codes and
 * the audio recorder codes -2003 and -2005 get nothing more, and camera codes stop the preview.
 * Every other code stops the stream and restarts it three seconds later through the activity's
 * mainHandler.
 */
package com.obvinor.idol;

import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.obvinor.tv.util.LogHelper;

class StreamErrorListener implements KSYStreamer.OnErrorListener{
    final StreamingActivity activity;
    StreamErrorListener(final StreamingActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onError(int what, int msg1, int msg2) {
        switch (what) {
            case -1009:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                break;
            case -1006:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                break;
            case -1010:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                break;
            case -1007:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                break;
            case -2004:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                break;
            case -2001:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                break;
            case -2002:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                break;
            case -2006:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                break;
            case -2007:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                break;
            case -1004:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                break;
            case -1003:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                break;
            case -1008:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                break;
            case -1011:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                break;
            case -2003:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                break;
            case -2005:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                break;
            case -4001:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_FILE_PUBLISHER_OPEN_FAILED");
                // -4001 falls in the no-action group of the second switch, so this delayed
                // startStream is its only retry.
                final Runnable r = () -> activity.streamer.startStream();
                new Handler(Looper.getMainLooper()).postDelayed(r, 1000);
                break;
            case -4002:
                LogHelper.logError(StreamingActivity.TAG, "KSY_STREAMER_FILE_PUBLISHER_WRITE_FAILED");
                // No restart here; the flag makes the activity's first onCreate callback restart
                // the stream and rejoin the room, provided streaming is still true.
                activity.reconnectPending = true;
                break;
            default:
                LogHelper.logError(StreamingActivity.TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                break;
        }
        switch (what) {
            case -4004:
            case -4003:
            case -4002:
            case -4001:
            case -4000:
            case -2005:
            case -2003:
                break;
            // Camera failures only stop the preview and leave the stream as it is.
            case -2001:
            case -2002:
            case -2006:
            case -2007:
                activity.streamer.stopCameraPreview();
                break;
            // Video encoder errors take the same stop-then-restart path as the default branch.
            case -1003:
            case -1004:
                activity.streamer.stopStream();
                activity.mainHandler.postDelayed(() -> activity.streamer.startStream(), 3000);
                break;
            // Codes not listed above, such as -1006, -1007, -1009, -1010, -2004, -1008 and -1011,
            // land here: -1007, for example, stops the stream now and calls startStream 3000 ms
            // later.
            default:
                activity.streamer.stopStream();
                activity.mainHandler.postDelayed(() -> activity.streamer.startStream(), 3000);
                break;
        }
    }
}
