/*
 * Binds ChatFragment's annotated view fields from its inflated layout and wires the reconnect
 * button to onClick. bind looks up each view by id with findRequiredView, which fails when the
 * view is absent, and then casts it to the field's type. unbind clears the same six fields, so the
 * fragment holds no views once its view is gone.
 */
package com.obvinor.tv.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131821064, "field 'rcvChat'");
    target.rcvChat = finder.castView(view, 2131821064, "field 'rcvChat'");
    view = finder.findRequiredView(source, 2131821065, "field 'progress'");
    target.progress = finder.castView(view, 2131821065, "field 'progress'");
    view = finder.findRequiredView(source, 2131821048, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, 2131821048, "field 'tvMessage'");
    view = finder.findRequiredView(source, 2131821067, "field 'btnReconnect' and method 'onClick'");
    target.btnReconnect = finder.castView(view, 2131821067, "field 'btnReconnect'");
    // The debouncing listener drops repeat taps that land before the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, 2131821066, "field 'vReconnect'");
    target.vReconnect = finder.castView(view, 2131821066, "field 'vReconnect'");
    view = finder.findRequiredView(source, 2131821068, "field 'btnThaTim'");
    target.btnThaTim = finder.castView(view, 2131821068, "field 'btnThaTim'");
  }

  /**
   * It must clear exactly the fields bind set; a field missed here keeps its view reachable.
   */
  @Override public void unbind(T target) {
    target.rcvChat = null;
    target.progress = null;
    target.tvMessage = null;
    target.btnReconnect = null;
    target.vReconnect = null;
    target.btnThaTim = null;
  }
}
