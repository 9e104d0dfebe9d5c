/*
 * Builds a three-tab screen: a pager of HistoryFragment pages with a TabLayout bound to it, where
 * one array of string ids sets both the tab count and the labels.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.HistoryFragment;

import unnamed.LoginActivity;
import unnamed.SimplePagerAdapter;

/**
 * My transaction history: three HistoryFragment tabs, each loading by its index (0 gifts given,
 * 1 payments, 2 transactions).
 */
public class HistoryActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setupToolbar();
        setTitleText(getString(R.string.my_history));

        SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(getSupportFragmentManager());
        // The length of this array sets how many pages are added and how many tabs get labels, so
        // both loops stay in step.
        int[] titles = {R.string.history_tab_gifts, R.string.history_tab_payments, R.string.history_tab_transactions};
        for (int i = 0; i < titles.length; i++) {
            pagerAdapter.addFragment(new HistoryFragment());
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of length minus one (2 here) keeps every page alive, so swiping never recreates
        // a page and reloads it.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Labels are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would drop any earlier text.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }
}
