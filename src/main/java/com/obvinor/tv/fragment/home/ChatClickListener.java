/*
 * Forwards each click to ChatFragment.onHeartClick, passing the fragment captured at creation and
 * the view that was clicked.
 */
package com.obvinor.tv.fragment.home;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
  private final ChatFragment fragment;

  private ChatClickListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChatFragment fragment) {
    return new ChatClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    ChatFragment.onHeartClick(fragment, view);
  }
}
