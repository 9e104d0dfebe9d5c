/*
 * Forwards the boolean result of a BooleanCallback to MainActivity.onStartupPermissionsResult,
 * together with the MainActivity given at creation. The flag reaches that method unchanged.
 */
package com.obvinor.tv.activity;

import unnamed.BooleanCallback;

final class MainActivityBooleanCallback implements BooleanCallback {
    private final MainActivity owner;

    private MainActivityBooleanCallback(MainActivity owner) {
        this.owner = owner;
    }

    public static BooleanCallback create(MainActivity owner) {
        return new MainActivityBooleanCallback(owner);
    }

    @Override
    public void onResult(boolean toTop) {
        MainActivity.onStartupPermissionsResult(owner, toTop);
    }
}
