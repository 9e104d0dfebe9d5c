/*
 * Runnable that calls HotFragment.handlePlayerResume with the fragment captured at creation and
 * holds nothing else.
 */
package com.obvinor.tv.fragment.home;

final class HotResumeTask implements Runnable {
  private final HotFragment owner;

  private HotResumeTask(HotFragment owner) {
    this.owner = owner;
  }

  public static Runnable create(HotFragment owner) {
    return new HotResumeTask(owner);
  }

  @Override
  public void run() {
    HotFragment.handlePlayerResume(owner);
  }
}
