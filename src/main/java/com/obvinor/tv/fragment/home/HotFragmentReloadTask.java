/*
 * Runnable that, unlike the static-forwarding tasks beside it, calls an instance method: nextVideo
 * on the captured fragment.
 */
package com.obvinor.tv.fragment.home;

final class HotFragmentReloadTask implements Runnable {
  private final HotFragment fragment;

  private HotFragmentReloadTask(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HotFragment fragment) {
    return new HotFragmentReloadTask(fragment);
  }

  @Override
  public void run() {
    fragment.nextVideo();
  }
}
