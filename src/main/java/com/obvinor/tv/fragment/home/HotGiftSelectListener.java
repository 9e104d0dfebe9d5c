/*
 * Turns GiftAdapter's gift-selection callback into a call to HotFragment.onGiftSelected, passing
 * the fragment captured at creation and the selected gift data as received.
 */
package com.obvinor.tv.fragment.home;

import com.obvinor.tv.model.RecyclerDataGift;

import unnamed.GiftAdapter;

final class HotGiftSelectListener implements GiftAdapter.GiftSelectListener {
  private final HotFragment fragment;

  private HotGiftSelectListener(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static GiftAdapter.GiftSelectListener create(HotFragment fragment) {
    return new HotGiftSelectListener(fragment);
  }

  @Override
  public void onGiftSelected(RecyclerDataGift dataGift) {
    HotFragment.onGiftSelected(fragment, dataGift);
  }
}
