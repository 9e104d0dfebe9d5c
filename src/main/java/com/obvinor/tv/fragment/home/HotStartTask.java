/*
 * Runnable that forwards the fragment captured at creation to HotFragment.handlePlayerStart when
 * run, with no other state.
 */
package com.obvinor.tv.fragment.home;

final class HotStartTask implements Runnable {
  private final HotFragment owner;

  private HotStartTask(HotFragment owner) {
    this.owner = owner;
  }

  public static Runnable create(HotFragment owner) {
    return new HotStartTask(owner);
  }

  @Override
  public void run() {
    HotFragment.handlePlayerStart(owner);
  }
}
