/*
 * Runnable that forwards the fragment captured at creation to HotFragment.handleStartLoad when
 * run, with no other state.
 */
package com.obvinor.tv.fragment.home;

final class HotStartLoadTask implements Runnable {
  private final HotFragment fragment;

  private HotStartLoadTask(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HotFragment fragment) {
    return new HotStartLoadTask(fragment);
  }

  @Override
  public void run() {
    HotFragment.handleStartLoad(fragment);
  }
}
