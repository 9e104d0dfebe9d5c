// Stand-in for the KSY streamer's camera capture (see kit/KSYStreamer.java). There is no camera:
// it keeps the facing the streamer asks for and has no camera parameters (null), which
// StreamingActivity already handles by skipping its anti-banding setting.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public int facing = FACING_FRONT;

    public Camera.Parameters getCameraParameters() {
        return null;
    }

    /**
     * Ignores the parameters, where the real capture sets them on the open camera.
     */
    public void setCameraParameters(Camera.Parameters parameters) {
    }
}
