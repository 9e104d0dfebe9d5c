/*
 * Implements EmojiPopupWindow's input callback: each string the popup reports goes, with the
 * fragment captured at creation, to HotFragment.handleEmojiInput.
 */
package com.obvinor.tv.fragment.home;

import com.obvinor.tv.widget.EmojiPopupWindow;

final class HotTagSelectListener implements EmojiPopupWindow.InputCallback {
  private final HotFragment fragment;

  private HotTagSelectListener(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static EmojiPopupWindow.InputCallback create(HotFragment fragment) {
    return new HotTagSelectListener(fragment);
  }

  @Override
  public void onInput(String s) {
    HotFragment.handleEmojiInput(fragment, s);
  }
}
