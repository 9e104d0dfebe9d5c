package com.obvinor.tv.fragment.home;

/**
 * Runs the player start handling for the owner.
 */
final class HotStartTask implements Runnable {
  private final HotFragment$5 owner;

  private HotStartTask(HotFragment$5 owner) {
    this.owner = owner;
  }

  public static Runnable create(HotFragment$5 owner) {
    return new HotStartTask(owner);
  }

  @Override
  public void run() {
    HotFragment$5.handlePlayerStart(owner);
  }
}
