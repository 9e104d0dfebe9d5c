/*
 * Runnable that, when run, passes three values captured at creation to HotFragment.handleSetData
 * in this order: the fragment, a player view and a PlaylistIntentBuilder. All three are final, so
 * the call uses the player and builder the task was made with.
 */
package com.obvinor.tv.fragment.home;

import com.obvinor.tv.customsview.MyPlayerView;

import unnamed.PlaylistIntentBuilder;

final class HotPlayerUpdateTask implements Runnable {
  private final HotFragment owner;

  private final MyPlayerView player;

  private final PlaylistIntentBuilder tracker;

  private HotPlayerUpdateTask(HotFragment owner, MyPlayerView player,
      PlaylistIntentBuilder tracker) {
    this.owner = owner;
    this.player = player;
    this.tracker = tracker;
  }

  public static Runnable create(HotFragment owner, MyPlayerView player,
      PlaylistIntentBuilder tracker) {
    return new HotPlayerUpdateTask(owner, player, tracker);
  }

  @Override
  public void run() {
    HotFragment.handleSetData(owner, player, tracker);
  }
}
