/*
 * Shows a tabbed pager with four pages, in this order: a WebViewFragment, a ClipListFragment, an
 * EventVideoFragment, and a second WebViewFragment that gets its arguments from
 * WebViewFragment.newArguments. After inflating and binding, it posts a task to the pager, and
 * that task builds the adapter. The tab layout is then tied to the pager, so it takes its tabs
 * from the pager's pages.
 */
package com.obvinor.tv.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.BaseSearchFragment;
import com.obvinor.tv.fragment.ClipListFragment;
import com.obvinor.tv.fragment.EventVideoFragment;
import com.obvinor.tv.fragment.WebViewFragment;

import unnamed.TabPagerAdapter;

public class EventFragment extends BaseSearchFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.fl)
    LinearLayout linearLayout;

    @Override
    protected void loadPage(int page) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_event, container, false);

        // Binding has to happen before the posted task runs, because that task reads mViewPager
        // and linearLayout.
        ButterKnife.bind(this, root);

        // The pages need the measured height, so wait for the first layout pass.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // For example, a pager measured at 1000 px and a linear layout of 100 px give
                // EventVideoFragment a height of 1000 - 200 = 800.
                setupViewPager(mViewPager.getMeasuredHeight() - linearLayout.getMeasuredHeight() * 2);
            }
        });

        return root;
    }

    private void setupViewPager(int height) {
        // The child fragment manager ties the page fragments' lifetime to this fragment, not to
        // the hosting activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        WebViewFragment gd_y_fragment = new WebViewFragment();
        adapter.addFragment(gd_y_fragment);

        adapter.addFragment(new ClipListFragment());
        adapter.addFragment(EventVideoFragment.newInstance(height));

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(WebViewFragment.newArguments());
        adapter.addFragment(fragment);


        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // A limit of 4 keeps up to four pages on each side of the current one alive, so all four
        // pages here stay created instead of being destroyed when scrolled away from.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
