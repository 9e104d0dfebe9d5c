/*
 * Builds a four-tab pager for one channel from the intent extras. When no channel object is
 * passed, a new one carrying only the id is built. When no id is passed, the object's id is used,
 * so the channel-based tabs and the id-based schedule tab both get something to load.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.ChannelAboutFragment;
import com.obvinor.tv.fragment.PlaylistListFragment;
import com.obvinor.tv.fragment.VideoListFragment;
import com.obvinor.tv.fragment.VideoListFragment2;
import com.obvinor.tv.model.RecyclerDataChannel;

import unnamed.LoginActivity;
import unnamed.TitledFragmentPagerAdapter;

/**
 * A channel's page, opened with the channel (extra "data") and sometimes its id ("channel_id"):
 * tabs for its videos (under the channel header with share and report), playlists, live
 * schedule and about text.
 */
public class ChannelActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        setupToolbar();

        RecyclerDataChannel channel = getIntent().getParcelableExtra("data");
        String channelId = getIntent().getStringExtra("channel_id");
        if (channel == null) {
            channel = new RecyclerDataChannel();
            channel.setId(channelId);
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = channel.getId();
        }
        // A channel without a name gets an empty title rather than null.
        setTitleText(channel.getName() != null ? channel.getName() : "");

        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(VideoListFragment.newInstance(channel), getString(R.string.tab_video));
        pagerAdapter.addFragment(PlaylistListFragment.newInstance(channel), getString(R.string.playlist));
        // The schedule tab takes only the id, which is why channelId is resolved from either extra
        // above.
        pagerAdapter.addFragment(VideoListFragment2.newInstance(channelId), getString(R.string.channel_tab_schedule));
        pagerAdapter.addFragment(ChannelAboutFragment.newInstance(channel), getString(R.string.channel_tab_about));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With four tabs, a limit of 3 keeps every tab alive once created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }
}
