/*
 * Forwards every touch on its view to the compact fragment's touchDispatcher and returns true,
 * consuming the event; the dispatcher must already be set by onAttach.
 */
package com.obvinor.tv.fragment;

import android.view.MotionEvent;
import android.view.View;

final class LiveStreamCompactTouchListener implements View.OnTouchListener {
  private final LiveStreamCompactFragment liveStream;

  private LiveStreamCompactTouchListener(LiveStreamCompactFragment liveStream) {
    this.liveStream = liveStream;
  }

  public static View.OnTouchListener create(LiveStreamCompactFragment liveStream) {
    return new LiveStreamCompactTouchListener(liveStream);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    liveStream.touchDispatcher.dispatchMotion(event);
    return true;
  }
}
