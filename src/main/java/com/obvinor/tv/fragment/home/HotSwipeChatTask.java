/*
 * Runnable that forwards the fragment captured at creation to HotFragment.regSwipe2Chat when run,
 * with no other state.
 */
package com.obvinor.tv.fragment.home;

final class HotSwipeChatTask implements Runnable {
  private final HotFragment fragment;

  private HotSwipeChatTask(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(HotFragment fragment) {
    return new HotSwipeChatTask(fragment);
  }

  @Override
  public void run() {
    HotFragment.regSwipe2Chat(fragment);
  }
}
