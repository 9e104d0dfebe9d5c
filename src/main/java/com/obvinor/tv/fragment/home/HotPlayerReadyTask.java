/*
 * Runnable that calls HotFragment.handlePlayerReady with the fragment and player view captured at
 * creation, so it always acts on the player view it was built with.
 */
package com.obvinor.tv.fragment.home;

import com.obvinor.tv.customsview.MyPlayerView;

final class HotPlayerReadyTask implements Runnable {
  private final HotFragment owner;

  private final MyPlayerView player;

  private HotPlayerReadyTask(HotFragment owner, MyPlayerView player) {
    this.owner = owner;
    this.player = player;
  }

  public static Runnable create(HotFragment owner, MyPlayerView player) {
    return new HotPlayerReadyTask(owner, player);
  }

  @Override
  public void run() {
    HotFragment.handlePlayerReady(owner, player);
  }
}
