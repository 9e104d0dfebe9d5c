/*
 * Positive-button handler for the report confirmation alert. Pressing it sends the report through
 * ReportDialogFragment.submitReport.
 */
package unnamed;

import android.view.View;

final class ReportConfirmListener implements AlertDialogFragment.DialogListener {
    private final ReportDialogFragment fragment;

    private ReportConfirmListener(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static AlertDialogFragment.DialogListener create(ReportDialogFragment fragment) {
        return new ReportConfirmListener(fragment);
    }

    @Override
    public void onClick(AlertDialogFragment dialogFragment, View view) {
        fragment.submitReport();
    }
}
