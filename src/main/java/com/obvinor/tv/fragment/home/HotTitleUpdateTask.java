/*
 * Runnable that passes the captured fragment, title and position to
 * HotFragment.handlePositionSelected when run. The title and position are fixed when the task is
 * built and are not read again at run time.
 */
package com.obvinor.tv.fragment.home;

final class HotTitleUpdateTask implements Runnable {
  private final HotFragment owner;

  private final String title;

  private final int position;

  private HotTitleUpdateTask(HotFragment owner, String title, int position) {
    this.owner = owner;
    this.title = title;
    this.position = position;
  }

  public static Runnable create(HotFragment owner, String title, int position) {
    return new HotTitleUpdateTask(owner, title, position);
  }

  @Override
  public void run() {
    HotFragment.handlePositionSelected(owner, title, position);
  }
}
