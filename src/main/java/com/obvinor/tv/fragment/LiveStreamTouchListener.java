/*
 * Sends each touch on its view to the fragment's touchDispatcher, set in onAttach, and returns
 * true so the event is consumed.
 */
package com.obvinor.tv.fragment;

import android.view.MotionEvent;
import android.view.View;

final class LiveStreamTouchListener implements View.OnTouchListener {
  private final LiveStreamFragment liveStream;

  private LiveStreamTouchListener(LiveStreamFragment liveStream) {
    this.liveStream = liveStream;
  }

  public static View.OnTouchListener create(LiveStreamFragment liveStream) {
    return new LiveStreamTouchListener(liveStream);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    liveStream.touchDispatcher.dispatchMotion(event);
    return true;
  }
}
