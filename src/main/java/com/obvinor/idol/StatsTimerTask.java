/*
 * Timer task that rebuilds the activity's stats text on the timer's background thread, then shows
 * and logs it on the UI thread.
 */
package com.obvinor.idol;

import android.util.Log;

import java.util.TimerTask;

class StatsTimerTask extends TimerTask{
    final StreamingActivity activity;
    StatsTimerTask(final StreamingActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.updateStats();
        activity.runOnUiThread(() -> {
            activity.statsText.setText(activity.statsContent);
            Log.e("EEE", activity.statsContent);
        });
    }
}
