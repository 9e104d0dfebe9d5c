/*
 * Connects EventFragment's pager, tab layout and linear layout fields to views found by id in the
 * given source, and clears them again on unbind.
 */
package com.obvinor.tv.fragment.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class EventFragment$$ViewBinder<T extends EventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, 2131821130, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, 2131821130, "field 'mViewPager'");
    view = finder.findRequiredView(source, 2131821129, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, 2131821129, "field 'mTabLayout'");
    view = finder.findRequiredView(source, 2131821128, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, 2131821128, "field 'linearLayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that are no longer bound.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.linearLayout = null;
  }
}
