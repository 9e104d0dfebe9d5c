/*
 * Delayed task posted by CameraFragment.onCreateView that starts the fragment's list load with a
 * CameraDataProvider built for the same fragment.
 */
package com.obvinor.tv.fragment.main;

final class CameraLoadRunnable implements Runnable {

    private final CameraFragment fragment;

    private CameraLoadRunnable(CameraFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CameraFragment fragment) {
        return new CameraLoadRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.loadData(CameraDataProvider.create(fragment));
    }
}
