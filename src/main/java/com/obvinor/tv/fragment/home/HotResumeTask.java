package com.obvinor.tv.fragment.home;

/**
 * Runs the player resume handling for the owner.
 */
final class HotResumeTask implements Runnable {
  private final HotFragment$5 owner;

  private HotResumeTask(HotFragment$5 owner) {
    this.owner = owner;
  }

  public static Runnable create(HotFragment$5 owner) {
    return new HotResumeTask(owner);
  }

  @Override
  public void run() {
    HotFragment$5.handlePlayerResume(owner);
  }
}
