/*
 * Looks up LiveZoneFragment's swipe-refresh layout and recycler view by id, casts them to the
 * field types and stores them; unbind sets both fields back to null.
 */
package com.obvinor.tv.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class LiveZoneFragment$$ViewBinder<T extends LiveZoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails, and the quoted description names the field.
    view = finder.findRequiredView(source, 2131820885, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131820885, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131820869, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131820869, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
