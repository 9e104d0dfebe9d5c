/*
 * Connects EventVideoFragment's view fields to the views of an inflated layout and later releases
 * them. bind looks up each view by id with findRequiredView, casts it with castView when the field
 * has a narrower type than View, and stores it on the target. The three row buttons also get a
 * click listener that forwards to target.onViewClicked. unbind nulls the same 26 fields, so bind
 * must run before the fragment reads any of them.
 */
package com.obvinor.tv.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EventVideoFragment$$ViewBinder<T extends com.obvinor.tv.fragment.EventVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The string argument is only the description used in the error that findRequiredView or
   * castView raises when a view is absent or has the wrong type. A missing required view throws at
   * that point, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131821085, "field 'tvTitleOne'");
    target.tvTitleOne = finder.castView(view, 2131821085, "field 'tvTitleOne'");
    view = finder.findRequiredView(source, 2131821086, "field 'tvMoreOne'");
    target.tvMoreOne = finder.castView(view, 2131821086, "field 'tvMoreOne'");
    // One lookup feeds both the btnOne field and its click listener, so the listener sits on the
    // same view object the field holds.
    view = finder.findRequiredView(source, 2131821084, "field 'btnOne' and method 'onViewClicked'");
    target.btnOne = finder.castView(view, 2131821084, "field 'btnOne'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap reaches onViewClicked once. The clicked view is passed on, and
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The vHolder, viewClipzone, line and root fields are typed View, so the found view is stored
    // as is, without castView.
    view = finder.findRequiredView(source, 2131821088, "field 'vHolderOne'");
    target.vHolderOne = view;
    view = finder.findRequiredView(source, 2131821089, "field 'rcvOne'");
    target.rcvOne = finder.castView(view, 2131821089, "field 'rcvOne'");
    view = finder.findRequiredView(source, 2131821087, "field 'exOne'");
    target.exOne = finder.castView(view, 2131821087, "field 'exOne'");
    view = finder.findRequiredView(source, 2131821093, "field 'tvTitleTwo'");
    target.tvTitleTwo = finder.castView(view, 2131821093, "field 'tvTitleTwo'");
    view = finder.findRequiredView(source, 2131821094, "field 'tvMoreTwo'");
    target.tvMoreTwo = finder.castView(view, 2131821094, "field 'tvMoreTwo'");
    view = finder.findRequiredView(source, 2131821092, "field 'btnTwo' and method 'onViewClicked'");
    target.btnTwo = finder.castView(view, 2131821092, "field 'btnTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131821096, "field 'vHolderTwo'");
    target.vHolderTwo = view;
    view = finder.findRequiredView(source, 2131821097, "field 'rcvTwo'");
    target.rcvTwo = finder.castView(view, 2131821097, "field 'rcvTwo'");
    view = finder.findRequiredView(source, 2131821095, "field 'exTwo'");
    target.exTwo = finder.castView(view, 2131821095, "field 'exTwo'");
    view = finder.findRequiredView(source, 2131821100, "field 'viewClipzone'");
    target.viewClipzone = view;
    view = finder.findRequiredView(source, 2131821102, "field 'tvTitleThree'");
    target.tvTitleThree = finder.castView(view, 2131821102, "field 'tvTitleThree'");
    view = finder.findRequiredView(source, 2131821103, "field 'tvMoreThree'");
    target.tvMoreThree = finder.castView(view, 2131821103, "field 'tvMoreThree'");
    view = finder.findRequiredView(source, 2131821101, "field 'btnThree' and method 'onViewClicked'");
    target.btnThree = finder.castView(view, 2131821101, "field 'btnThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131821105, "field 'vHolderThree'");
    target.vHolderThree = view;
    view = finder.findRequiredView(source, 2131821106, "field 'rcvThree'");
    target.rcvThree = finder.castView(view, 2131821106, "field 'rcvThree'");
    view = finder.findRequiredView(source, 2131821104, "field 'exThree'");
    target.exThree = finder.castView(view, 2131821104, "field 'exThree'");
    view = finder.findRequiredView(source, 2131821090, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, 2131821091, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, 2131821098, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, 2131821099, "field 'line4'");
    target.line4 = view;
    view = finder.findRequiredView(source, 2131821107, "field 'line5'");
    target.line5 = view;
    view = finder.findRequiredView(source, 2131821083, "field 'root'");
    target.root = view;
    // The fragment's finishLoad and appendVideoPage test root together with this field to tell
    // whether the views are still bound.
    view = finder.findRequiredView(source, 2131820885, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131820885, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears every field that bind set, in the same order. Any click listeners stay on the views
   * themselves. Afterwards root and swipeRefreshLayout are null, and the fragment's load code
   * checks for that before it touches the UI.
   */
  @Override public void unbind(T target) {
    target.tvTitleOne = null;
    target.tvMoreOne = null;
    target.btnOne = null;
    target.vHolderOne = null;
    target.rcvOne = null;
    target.exOne = null;
    target.tvTitleTwo = null;
    target.tvMoreTwo = null;
    target.btnTwo = null;
    target.vHolderTwo = null;
    target.rcvTwo = null;
    target.exTwo = null;
    target.viewClipzone = null;
    target.tvTitleThree = null;
    target.tvMoreThree = null;
    target.btnThree = null;
    target.vHolderThree = null;
    target.rcvThree = null;
    target.exThree = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.root = null;
    target.swipeRefreshLayout = null;
  }
}
