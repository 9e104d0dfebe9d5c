/*
 * Binds HomeFragment's five view fields: bind finds each required view by numeric id, casting only
 * where the field's type is narrower than View, and unbind nulls all five. After binding,
 * HomeLoadRunnable, setupPager and HomeTabToggleListener read these fields.
 */
package com.obvinor.tv.fragment.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131821130, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, 2131821130, "field 'mViewPager'");
        view = finder.findRequiredView(source, 2131821129, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, 2131821129, "field 'mTabLayout'");
        // vSpace and linearLayout are declared as plain View, so they are assigned without a cast.
        view = finder.findRequiredView(source, 2131821133, "field 'vSpace'");
        target.vSpace = view;
        view = finder.findRequiredView(source, 2131821128, "field 'linearLayout'");
        target.linearLayout = view;
        view = finder.findRequiredView(source, 2131820996, "field 'layoutControl'");
        target.layoutControl = finder.castView(view, 2131820996, "field 'layoutControl'");
    }

    @Override public void unbind(T target) {
        target.mViewPager = null;
        target.mTabLayout = null;
        target.vSpace = null;
        target.linearLayout = null;
        target.layoutControl = null;
    }
}
