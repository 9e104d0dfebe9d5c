/*
 * Shows three ChannelFragment tabs, one per list type. The fragments call back into the activity
 * after a follow or unfollow so that it can reload the tabs whose lists are now out of date.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.ChannelFragment;

import unnamed.LoginActivity;
import unnamed.TitledFragmentPagerAdapter;

/**
 * Top channels: one ChannelFragment tab per list type (1 most followed, 2 most videos, 3 the
 * channels I follow). A follow change in one tab refreshes the tabs it makes stale.
 */
public class ChannelTopActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_top);
        setupToolbar();
        setTitleText(getString(R.string.channel_top_title));

        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        int[] titles = {R.string.channel_top_followed, R.string.channel_top_videos, R.string.channel_top_mine};
        for (int i = 0; i < titles.length; i++) {
            // Tab index i gets list type i+1, so the order of titles must match types 1, 2 and 3.
            pagerAdapter.addFragment(ChannelFragment.newInstance(i + 1), getString(titles[i]));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of the tab count minus one keeps all three tabs attached, so refreshTabs finds
        // each of them in the fragment manager.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    /** After an unfollow in "my channels" (which removed the row itself): reloads the other tabs. */
    public void refreshFragments() {
        refreshTabs(false);
    }

    /** After a follow change in a ranking tab: reloads "my channels". */
    public void refreshThirdFragment() {
        refreshTabs(true);
    }

    /** The tabs are looked up in the fragment manager, which keeps them across recreation. */
    private void refreshTabs(boolean mine) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Selects by the "typeChannel" argument: mine true picks only type 3, and false picks
            // types 1 and 2.
            if (fragment instanceof ChannelFragment
                    && (fragment.getArguments().getInt("typeChannel") == 3) == mine) {
                ((ChannelFragment) fragment).onRefresh();
            }
        }
    }
}
