/*
 * Binds MainActivity's fields and click handlers to its inflated layout. bind looks up each view
 * by its numeric id in the given source through the Finder, casts it to the field's type and
 * stores it on the target. Six of the views also get a click listener that forwards to an activity
 * method. unbind clears the same fourteen fields. bind needs the layout already in place, so
 * ButterKnife.bind(this) in MainActivity.onCreate runs after setContentView.
 */
package com.obvinor.tv.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views (the activity here). The description string only
   * labels the field or method in the error raised when a required view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each cast and listener must follow its
    // own findRequiredView call before the next one overwrites it.
    view = finder.findRequiredView(source, 2131820998, "field 'mViewLineHome'");
    target.mViewLineHome = finder.castView(view, 2131820998, "field 'mViewLineHome'");
    view = finder.findRequiredView(source, 2131821000, "field 'mViewLineSearch'");
    target.mViewLineSearch = finder.castView(view, 2131821000, "field 'mViewLineSearch'");
    view = finder.findRequiredView(source, 2131821003, "field 'mViewLineNotify'");
    target.mViewLineNotify = finder.castView(view, 2131821003, "field 'mViewLineNotify'");
    view = finder.findRequiredView(source, 2131821006, "field 'mViewLineProfile'");
    target.mViewLineProfile = finder.castView(view, 2131821006, "field 'mViewLineProfile'");
    view = finder.findRequiredView(source, 2131821001, "field 'mImgCamera' and method 'tabCameraSelected'");
    target.mImgCamera = finder.castView(view, 2131821001, "field 'mImgCamera'");
    // The debouncing listener drops a second tap that arrives before the first one's click has
    // been handled, so one quick double tap calls tabCameraSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tabCameraSelected();
      }
    });
    view = finder.findRequiredView(source, 2131820997, "field 'mTabHome' and method 'tabHomeSelected'");
    target.mTabHome = finder.castView(view, 2131820997, "field 'mTabHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tabHomeSelected();
      }
    });
    view = finder.findRequiredView(source, 2131820999, "field 'mTabSearch' and method 'tabSearchSelected'");
    target.mTabSearch = finder.castView(view, 2131820999, "field 'mTabSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tabSearchSelected();
      }
    });
    // The notify tab's field is wired to tabGlobeSelected, the method that opens the news list.
    view = finder.findRequiredView(source, 2131821002, "field 'mTabNotify' and method 'tabGlobeSelected'");
    target.mTabNotify = finder.castView(view, 2131821002, "field 'mTabNotify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tabGlobeSelected();
      }
    });
    view = finder.findRequiredView(source, 2131821004, "field 'mTabProfile' and method 'tabProfileSelected'");
    target.mTabProfile = finder.castView(view, 2131821004, "field 'mTabProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tabProfileSelected();
      }
    });
    view = finder.findRequiredView(source, 2131820830, "field 'mMainToolBar'");
    target.mMainToolBar = finder.castView(view, 2131820830, "field 'mMainToolBar'");
    view = finder.findRequiredView(source, 2131820835, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, 2131820835, "field 'mToolBar'");
    view = finder.findRequiredView(source, 2131820832, "field 'mTitleToolBar'");
    target.mTitleToolBar = finder.castView(view, 2131820832, "field 'mTitleToolBar'");
    // The delete menu's click goes to onViewClicked, which toggles the news list's display mode
    // when that fragment is shown.
    view = finder.findRequiredView(source, 2131820836, "field 'mMenuDelete' and method 'onViewClicked'");
    target.mMenuDelete = finder.castView(view, 2131820836, "field 'mMenuDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, 2131820868, "field 'mainControl'");
    target.mainControl = finder.castView(view, 2131820868, "field 'mainControl'");
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mViewLineHome = null;
    target.mViewLineSearch = null;
    target.mViewLineNotify = null;
    target.mViewLineProfile = null;
    target.mImgCamera = null;
    target.mTabHome = null;
    target.mTabSearch = null;
    target.mTabNotify = null;
    target.mTabProfile = null;
    target.mMainToolBar = null;
    target.mToolBar = null;
    target.mTitleToolBar = null;
    target.mMenuDelete = null;
    target.mainControl = null;
  }
}
