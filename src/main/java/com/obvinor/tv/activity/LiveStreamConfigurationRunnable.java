/*
 * Captures an activity and a Configuration so that the activity's onConfigurationChanged can run
 * later as a Runnable, for example when posted to a handler; the call receives the Configuration
 * reference passed at creation.
 */
package com.obvinor.tv.activity;

import android.content.res.Configuration;

final class LiveStreamConfigurationRunnable implements Runnable {
    private final LiveStreamActivity activity;
    private final Configuration configuration;

    private LiveStreamConfigurationRunnable(LiveStreamActivity activity, Configuration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    public static Runnable create(LiveStreamActivity activity, Configuration configuration) {
        return new LiveStreamConfigurationRunnable(activity, configuration);
    }

    @Override
    public void run() {
        this.activity.onConfigurationChanged(configuration);
    }
}
