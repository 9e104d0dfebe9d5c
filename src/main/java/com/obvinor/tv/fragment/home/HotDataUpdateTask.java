/*
 * Runnable that hands the captured fragment and the raw-typed item list to HotFragment.showItems
 * when run; element types are not checked here.
 */
package com.obvinor.tv.fragment.home;

import java.util.List;

final class HotDataUpdateTask implements Runnable {
  private final HotFragment owner;

  private final List items;

  private HotDataUpdateTask(HotFragment owner, List items) {
    this.owner = owner;
    this.items = items;
  }

  public static Runnable create(HotFragment owner, List items) {
    return new HotDataUpdateTask(owner, items);
  }

  @Override
  public void run() {
    HotFragment.showItems(owner, items);
  }
}
