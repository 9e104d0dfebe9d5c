package com.obvinor.tv.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.ChannelFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginActivity;
import unnamed.TitledFragmentPagerAdapter;

/**
 * Top channels: one ChannelFragment tab per list type (1 most followed, 2 most videos, 3 the
 * channels I follow). A follow change in one tab refreshes the tabs it makes stale.
 */
public class ChannelTopActivity extends LoginActivity {

    private final List<ChannelFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_top);
        setupToolbar();
        setTitleText(getString(R.string.channel_top_title));

        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        int[] titles = {R.string.channel_top_followed, R.string.channel_top_videos, R.string.channel_top_mine};
        for (int i = 0; i < titles.length; i++) {
            ChannelFragment fragment = ChannelFragment.newInstance(i + 1);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, getString(titles[i]));
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    /** After an unfollow in "my channels" (which removed the row itself): reloads the other tabs. */
    public void refreshFragments() {
        for (int i = 0; i < fragments.size() - 1; i++) {
            fragments.get(i).onRefresh();
        }
    }

    /** After a follow change in a ranking tab: reloads "my channels". */
    public void refreshThirdFragment() {
        fragments.get(2).onRefresh();
    }
}
