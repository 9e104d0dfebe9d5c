/*
 * Wraps one BaseFragment so a handler can later call its onRefresh; the fragment is fixed at
 * creation and used on every run.
 */
package com.obvinor.tv.fragment;

final class FragmentRefreshRunnable implements Runnable {
    private final BaseFragment fragment;

    private FragmentRefreshRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseFragment fragment) {
        return new FragmentRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.onRefresh();
    }
}
