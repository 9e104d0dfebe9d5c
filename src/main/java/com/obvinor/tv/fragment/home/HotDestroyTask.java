/*
 * Runnable that calls HotFragment.handleDestroy with the fragment captured at creation and keeps
 * no other state.
 */
package com.obvinor.tv.fragment.home;

final class HotDestroyTask implements Runnable {
  private final HotFragment fragment;

  private HotDestroyTask(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HotFragment fragment) {
    return new HotDestroyTask(fragment);
  }

  @Override
  public void run() {
    HotFragment.handleDestroy(fragment);
  }
}
