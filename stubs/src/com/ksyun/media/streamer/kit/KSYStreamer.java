// Stand-in for the KSY live streamer kit (com.ksyun.media:libksylive-*, not served, and built on
// native camera/encoder/RTMP code). Only what StreamingActivity and StreamErrorListener call.
// There is no camera, encoder or RTMP push: the encoder settings are accepted and ignored,
// startCameraPreview reports "camera init done" (info 1000) and startStream reports "open stream
// success" (info 0) through the listeners on the main thread, as the library does once the
// camera and the connection are up; the statistics stay at zero.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private final GLRender glRender = new GLRender();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private StatsLogReport.OnLogEventListener logListener;
    private String url;
    private boolean streaming;
    private boolean released;

    public KSYStreamer(Context context) {
    }

    public static String getVersion() {
        // A fixed text here; the library returns its own version string.
        return "stand-in";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Encoder, capture and preview settings: with no encoder there is nothing to configure.
    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
    }

    public void setAudioKBitrate(int kBitrate) {
    }

    public void setCameraCaptureResolution(int level) {
    }

    public void setPreviewResolution(int level) {
    }

    public void setTargetResolution(int level) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setEnableAutoRestart(boolean enable, int intervalMs) {
    }

    public void setCameraFacing(int facing) {
        cameraCapture.facing = facing;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        logListener = listener;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public void startCameraPreview() {
        if (!released) {
            reportInfo(KSY_STREAMER_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
    }

    public void switchCamera() {
        cameraCapture.facing = cameraCapture.facing == CameraCapture.FACING_FRONT
                ? CameraCapture.FACING_BACK : CameraCapture.FACING_FRONT;
    }

    /** False when released, already streaming, or no URL is set. */
    public synchronized boolean startStream() {
        if (released || streaming || TextUtils.isEmpty(url)) {
            return false;
        }
        streaming = true;
        log("start stream " + url);
        reportInfo(KSY_STREAMER_OPEN_STREAM_SUCCESS);
        return true;
    }

    /** False when not streaming (already stopped, or released), as the library answers. */
    public synchronized boolean stopStream() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        log("stop stream " + url);
        return true;
    }

    public synchronized void release() {
        streaming = false;
        released = true;
        infoListener = null;
        errorListener = null;
        logListener = null;
    }

    public String getRtmpHostIP() {
        // Gives the host part of the URL as written, with no DNS lookup. The library instead
        // reports the IP address of the RTMP server it connected to.
        return TextUtils.isEmpty(url) ? "" : Uri.parse(url).getHost();
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    public long getConnectTime() {
        return 0;
    }

    public long getDnsParseTime() {
        return 0;
    }

    public long getUploadedKBytes() {
        return 0;
    }

    public long getEncodedFrames() {
        return 0;
    }

    public int getCurrentUploadKBitrate() {
        return 0;
    }

    private void reportInfo(int what) {
        mainHandler.post(() -> {
            OnInfoListener listener = infoListener;
            if (listener != null) {
                listener.onInfo(what, 0, 0);
            }
        });
    }

    private void log(String event) {
        StatsLogReport.OnLogEventListener listener = logListener;
        if (listener != null) {
            // The event is a plain line naming the action and the URL, not the statistics record
            // that the library's log reports carry.
            listener.onLogEvent(new StringBuilder(event));
        }
    }
}
