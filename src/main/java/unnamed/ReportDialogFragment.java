/*
 * Dialog where the user picks a report reason from radio buttons and confirms it.
 * ReportRadioListener stores the checked label in reason. Submit either warns that nothing is
 * chosen or opens an AlertDialogFragment whose positive button calls submitReport. submitReport
 * turns the label into a numeric code and queues the feedback request, and ReportCallback handles
 * the reply.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obvinor.tv.R;
import com.obvinor.tv.model.action.DefaultActionResponse;

public class ReportDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Package-private so the helper listeners can write reason and read targetId. reason stays
     * null until a radio button is checked.
     */
    String reason, targetId;
    int reasonCode;
    OnReportedListener listener;
    /**
     * Both are created with the fragment; the callback keeps this fragment so it can reach the
     * listener and the ids on success.
     */
    private ApiService api = ApiServices.getInstance().getFormService();
    private ApiCallback<DefaultActionResponse> callback = new ReportCallback(this);

    public static ReportDialogFragment newInstance() {
        Bundle args = new Bundle();
        ReportDialogFragment fragment = new ReportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The reasonCode set here is replaced in every branch of submitReport's switch, so only
     * targetId from this call reaches the request.
     */
    public void setTarget(String targetId, int reasonCode) {
        this.targetId = targetId;
        this.reasonCode = reasonCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_report, container, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup reportRadios;

        reportRadios = (RadioGroup) view.findViewById(R.id.report_radios);
        reportRadios.setOnCheckedChangeListener(ReportRadioListener.create(this));

        view.findViewById(R.id.submitButton).setOnClickListener(this);
        view.findViewById(R.id.cancelButton).setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.cancelButton:
                dismiss();
                break;
            case R.id.submitButton:
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(getContext(), "Chọn mục báo cáo", Toast.LENGTH_SHORT).show();

                } else {
                    AlertDialogFragment alertDialog = AlertDialogFragment.newInstance("Báo cáo nội dung", reason, getString(R.string.ok), getString(R.string.khong));
                    // The style listener recolours the cancel button; the positive listener does
                    // the actual send.
                    alertDialog.styleListener = ReportStyleListener.create(this);
                    alertDialog.positiveListener = ReportConfirmListener.create(this);
                    alertDialog.show(getFragmentManager(), "yesNoDialogFragment");
                    // This dialog closes at once, while the confirmation alert stays open and
                    // calls back into this fragment when confirmed.
                    dismiss();
                }
                break;
        }
    }

    /**
     * In the flow shown, this is reached only through the confirm alert, which onClick opens after
     * checking that reason is non-empty, so the switch gets a non-null label.
     */
    final void submitReport() {
        // Map the selected radio button text to the reason code sent to the server
        switch (reason) {
            case "Block user":
                reasonCode = 99;
                break;
            case "Khiêu dâm":
                reasonCode = 1;
                break;
            case "Bạo lực hoặc phản cảm":
                reasonCode = 2;
                break;
            case "Kích động thù địch hoặc lạm dụng":
                reasonCode = 3;
                break;
            case "Lạm dụng trẻ em":
                reasonCode = 4;
                break;
            case "Spam hoặc gây hiểu lầm":
                reasonCode = 5;
                break;
            // Any label not listed is sent with code 0; for example "Spam hoặc gây hiểu lầm" maps
            // to 5 and "Block user" to 99.
            default:
                reasonCode = 0;
        }


        // The request carries the label text, target id and code. It runs asynchronously and its
        // reply goes to ReportCallback.
        api.sendFeedback(RequestParams.getFeedbackParams(reason, targetId, reasonCode)).enqueue(callback);
    }

    public void setListener(OnReportedListener listener) {
        this.listener = listener;
    }

    /**
     * Called by ReportCallback after the server accepts a report with code 0.
     */
    public interface OnReportedListener {
        void onReported(int reasonCode, String targetId);
    }
}
