package com.obvinor.tv.fragment;

import android.content.Intent;

import com.obvinor.tv.util.ServiceLocator;

import unnamed.ReportDialogFragment;

/**
 * Once a report is sent, the live stream activity is closed and an "rsdata" intent is posted on
 * the ServiceLocator event bus to whatever subscribers listen for it.
 */
final class ReportVideoCallback implements ReportDialogFragment.OnReportedListener {
    private final LiveStreamBaseFragment fragment;

    private ReportVideoCallback(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static ReportDialogFragment.OnReportedListener create(LiveStreamBaseFragment fragment) {
        return new ReportVideoCallback(fragment);
    }

    @Override
    public void onReported(int reason, String content) {
        fragment.activity.finish();
        Intent intent = new Intent("rsdata");
        ServiceLocator.getInstance().post(intent);
    }
}
