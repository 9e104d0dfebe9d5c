/*
 * Click handler that passes every click, with its view, to HotFragment.getBonusLottery, keeping no
 * state beyond the fragment it was created for.
 */
package com.obvinor.tv.fragment.home;

import android.view.View;

final class HotFragmentSecondClickListener implements View.OnClickListener {

    private final HotFragment fragment;

    private HotFragmentSecondClickListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HotFragment fragment) {
        return new HotFragmentSecondClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.getBonusLottery(view);
    }
}
