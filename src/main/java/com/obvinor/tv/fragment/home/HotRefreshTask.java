/*
 * Runnable that calls HotFragment.reloadPage with the fragment captured at creation and keeps no
 * other state.
 */
package com.obvinor.tv.fragment.home;

final class HotRefreshTask implements Runnable {
  private final HotFragment fragment;

  private HotRefreshTask(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HotFragment fragment) {
    return new HotRefreshTask(fragment);
  }

  @Override
  public void run() {
    HotFragment.reloadPage(fragment);
  }
}
