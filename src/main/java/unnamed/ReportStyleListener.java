/*
 * Styles the report confirmation alert by giving its cancel button a colour from resources, while
 * title, message and OK keep their defaults. The report fragment must still be attached, because
 * the colour is read through its resources.
 */
package unnamed;

import android.widget.TextView;

import com.obvinor.tv.R;

final class ReportStyleListener implements AlertDialogFragment.OnDialogStyleListener {
    private final ReportDialogFragment fragment;

    private ReportStyleListener(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(ReportDialogFragment fragment) {
        return new ReportStyleListener(fragment);
    }

    @Override
    public void onStyle(TextView tvTitle, TextView tvMessage, TextView tvOk, TextView tvCancel) {
        tvCancel.setTextColor(fragment.getResources().getColor(R.color.color_4f4e4c));

    }
}
