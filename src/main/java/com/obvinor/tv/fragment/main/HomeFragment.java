/*
 * Home screen that hosts a tabbed ViewPager of four child fragments. onCreateView binds views and
 * posts HomeLoadRunnable, which after layout measures the height left for clips and calls
 * setupPager. setupPager builds the adapter and links tabs to the pager; on each page change it
 * toggles the HotFragment, the spacer and the control bar. A keyboard observer hides the tabs
 * whenever it reports visible.
 */
package com.obvinor.tv.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.fragment.home.ClipZoneFragment;
import com.obvinor.tv.fragment.home.EventFragment;
import com.obvinor.tv.fragment.home.HotFragment;
import com.obvinor.tv.fragment.home.LiveZoneFragment;
import com.obvinor.tv.util.ActivityHelper;

import unnamed.HomePagerAdapter;
import unnamed.KeyboardUtils;

public class HomeFragment extends Fragment{

    /**
     * The attached context; onPageSelected casts it to MainActivity and Activity, so the cast
     * fails unless the host is a MainActivity.
     */
    Context context;

    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.vSpace)
    View vSpace;
    @Bind(R.id.llLayout)
    View linearLayout;

    @Bind(R.id.layout_control)
    LinearLayout layoutControl;
    HomePagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        ButterKnife.bind(this, rootView);
        // Posting defers setup until the pager has been laid out, so its measured height is known.
        mViewPager.post(HomeLoadRunnable.create(this));
        return rootView;
    }

    /**
     * clipHeight is handed to ClipZoneFragment; for example, a 1600 px pager with a 200 px header
     * row gives 1400.
     */
    final void setupPager(int clipHeight) {
        // The control bar starts hidden and transparent to match page 0.
        layoutControl.setBackgroundColor(Color.TRANSPARENT);
        layoutControl.setVisibility(View.GONE);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        HotFragment fragment1 = new HotFragment();
        // Only the first page receives this fragment's arguments.
        fragment1.setArguments(getArguments());
        pagerAdapter.addFragment(fragment1);
        pagerAdapter.addFragment(new LiveZoneFragment());
        pagerAdapter.addFragment(ClipZoneFragment.newInstance(clipHeight));
        pagerAdapter.addFragment(new EventFragment());
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, 4, keeps every page alive instead of recreating pages
        // on swipe.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
               ((MainActivity)context).runOnUiThread(PageSelectedRunnable.create(HomeFragment.this,position));
                ActivityHelper.hideKeyboard((Activity) context);

                    // Only page 0, the HotFragment page, keeps it enabled; for example, selecting
                    // position 2 disables it.
                    if(position>0){
                        pagerAdapter.setHotFragmentEnabled(false);
                    }else {
                        pagerAdapter.setHotFragmentEnabled(true);
                    }


                layoutControl.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                layoutControl.setBackgroundColor(position == 0 ? Color.TRANSPARENT : Color.parseColor("#84b1c3"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        KeyboardUtils.observeKeyboard(getActivity(), HomeTabToggleListener.create(this));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
