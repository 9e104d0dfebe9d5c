/*
 * Hosts a single full-screen HotFragment. It passes the fragment the launch bundle with autoplay
 * set and forwards confirmed gifts to it.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.home.HotFragment;
import com.obvinor.tv.model.RecyclerDataGift;

import unnamed.BaseActivity;

/**
 * Swipes through a list of lives: a HotFragment in its full-screen chat layout, given the "DATA"
 * bundle the screen was opened with (the list under "DATA", the start under "KEY_POSITION").
 */
public class LiveDetailActivity extends BaseActivity {

    private HotFragment hotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        hotFragment = (HotFragment) getSupportFragmentManager().findFragmentById(R.id.live_detail_container);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // reused instead of a second one being added on top.
        if (hotFragment == null) {
            hotFragment = new HotFragment();
            // Only a new fragment gets these arguments; a restored one keeps its own.
            Bundle data = getIntent().getBundleExtra("DATA");
            // HotFragment reads "pause" as autoPlay, as MainActivity passes it for the home feed.
            data.putBoolean("pause", true);
            hotFragment.setArguments(data);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_detail_container, hotFragment)
                    .commit();
        }
        // Runs on both paths because the layout id is set on the instance, not in its arguments.
        hotFragment.setLayoutId(R.layout.layout_chat_fragment);
    }

    /** Called by SendGiftDialog once a gift is confirmed: sends it to the live being watched. */
    public void sendGift(RecyclerDataGift gift) {
        hotFragment.sendGift(gift);
    }
}
