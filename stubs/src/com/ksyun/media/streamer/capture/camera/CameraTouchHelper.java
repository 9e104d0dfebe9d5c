// Stand-in for the KSY streamer's CameraTouchHelper (see kit/KSYStreamer.java), which turns taps
// and pinches on the preview into camera focus and zoom. With no camera there is nothing to
// focus or zoom, so touches are left to the view.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    public void setCameraCapture(CameraCapture cameraCapture) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
