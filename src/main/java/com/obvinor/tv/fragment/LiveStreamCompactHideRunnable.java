/*
 * Collapses the compact fragment's gift list and emoji bar unless the host activity's flags mark
 * them shown; posted from onViewCreated, it reads views bound there.
 */
package com.obvinor.tv.fragment;

import android.view.View;

final class LiveStreamCompactHideRunnable implements Runnable {
  private final LiveStreamCompactFragment liveStream;

  private LiveStreamCompactHideRunnable(LiveStreamCompactFragment liveStream) {
    this.liveStream = liveStream;
  }

  public static Runnable create(LiveStreamCompactFragment liveStream) {
    return new LiveStreamCompactHideRunnable(liveStream);
  }

  @Override
  public void run() {
    if (!liveStream.activity.getGiftShown())
      liveStream.recyclerContainer.setVisibility(View.GONE);
    if (!liveStream.activity.getEmojiShown())
      liveStream.bottomBar.setVisibility(View.GONE);
  }
}
