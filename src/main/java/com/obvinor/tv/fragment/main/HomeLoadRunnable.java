/*
 * Runs once the pager is laid out: it subtracts the llLayout height from the pager's measured
 * height and, if the fragment is still added to an activity, builds the pager with that value.
 */
package com.obvinor.tv.fragment.main;

final class HomeLoadRunnable implements Runnable {

    private final HomeFragment fragment;

    private HomeLoadRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HomeFragment fragment) {
        return new HomeLoadRunnable(fragment);
    }

    @Override
    public void run() {
        if (fragment.mViewPager != null) {
            int clipHeight = fragment.mViewPager.getMeasuredHeight()-fragment.linearLayout.getMeasuredHeight();

            if (fragment.getActivity() != null && fragment.isAdded())
                fragment.setupPager(clipHeight);
        }
    }
}
