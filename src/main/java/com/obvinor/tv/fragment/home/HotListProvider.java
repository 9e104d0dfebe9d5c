/*
 * Acts as an AbstractListFragment data provider: each loadItems call returns whatever the captured
 * fragment's createDemoComments produces, as a raw List.
 */
package com.obvinor.tv.fragment.home;

import java.util.List;

import com.obvinor.tv.fragment.main.AbstractListFragment;

final class HotListProvider implements AbstractListFragment.DataProvider {
  private final HotFragment fragment;

  private HotListProvider(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static AbstractListFragment.DataProvider create(HotFragment fragment) {
    return new HotListProvider(fragment);
  }

  @Override
  public List loadItems() {
    return fragment.createDemoComments();
  }
}
