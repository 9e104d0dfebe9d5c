/*
 * Click handler that forwards every click to the owning HotFragment's requestBonusLottery, passing
 * along the clicked view.
 */
package com.obvinor.tv.fragment.home;

import android.view.View;

final class HotFragmentClickListener implements View.OnClickListener {

    private final HotFragment fragment;

    private HotFragmentClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HotFragment fragment) {
        return new HotFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.requestBonusLottery(view);
    }
}
