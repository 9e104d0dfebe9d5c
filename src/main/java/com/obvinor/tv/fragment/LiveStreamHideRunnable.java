/*
 * Collapses the full-size fragment's gift list and emoji bar unless the activity's flags mark them
 * shown; posted from onViewCreated, so those views are bound.
 */
package com.obvinor.tv.fragment;

import android.view.View;

final class LiveStreamHideRunnable implements Runnable {
  private final LiveStreamFragment liveStream;

  private LiveStreamHideRunnable(LiveStreamFragment liveStream) {
    this.liveStream = liveStream;
  }

  public static Runnable create(LiveStreamFragment liveStream) {
    return new LiveStreamHideRunnable(liveStream);
  }

  @Override
  public void run() {
    if (!liveStream.activity.getGiftShown())
      liveStream.recyclerContainer.setVisibility(View.GONE);
    if (!liveStream.activity.getEmojiShown())
      liveStream.bottomBar.setVisibility(View.GONE);
  }
}
