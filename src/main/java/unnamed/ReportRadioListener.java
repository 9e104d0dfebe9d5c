/*
 * Copies the text of the newly checked radio button into the report dialog's reason field.
 * submitReport later maps that text to a code, so the button labels themselves must match its
 * switch cases.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ReportRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final ReportDialogFragment fragment;

    private ReportRadioListener(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static RadioGroup.OnCheckedChangeListener create(ReportDialogFragment fragment) {
        return new ReportRadioListener(fragment);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        fragment.reason = radioButton.getText().toString();
    }
}
