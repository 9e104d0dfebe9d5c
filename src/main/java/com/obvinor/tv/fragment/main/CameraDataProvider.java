/*
 * Raw DataProvider for CameraFragment whose loadItems returns the fragment's fifteen generated
 * demo comments; loadData runs it on its executor thread.
 */
package com.obvinor.tv.fragment.main;

import java.util.List;

final class CameraDataProvider implements AbstractListFragment.DataProvider {

    private final CameraFragment fragment;

    private CameraDataProvider(CameraFragment fragment) {
        this.fragment = fragment;
    }

    public static AbstractListFragment.DataProvider create(CameraFragment fragment) {
        return new CameraDataProvider(fragment);
    }

    @Override
    public List loadItems() {
        return fragment.createDemoComments();
    }
}
