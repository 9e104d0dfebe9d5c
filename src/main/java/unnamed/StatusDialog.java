/*
 * A bottom dialog edits the user's status message. The host activity must implement
 * CommentActionListener, which is cast in onAttach. onViewCreated pre-fills the input with the
 * session's current status and shows the keyboard. Send stores the text in pendingStatus and
 * submits it, cancelling any request still running. StatusCallback reads pendingStatus and
 * listener once the server accepts, and onDestroy cancels an open request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyEditText;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.util.ViewUtil;

public class StatusDialog extends FullWidthBottomDialogFragment implements View.OnClickListener {
    public static final String TAG = StatusDialog.class.getName();
    private MyEditText statusInput;
    private TextView cancelView;
    private MyTextView counterView;
    private TextView sendView;
    private ApiCall<AbstractDataResponse> statusCall;
    /**
     * Package-visible so StatusCallback can read the text last sent when the reply arrives.
     */
    String pendingStatus;
    CommentActionListener listener;

    public static StatusDialog newInstance() {
        return new StatusDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement
        // CommentActionListener.
        listener = (CommentActionListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.status_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendView = (TextView) view.findViewById(R.id.send_status_input_btn);
        sendView.setOnClickListener(this);
        cancelView = (TextView) view.findViewById(R.id.cancel_status_input_btn);
        cancelView.setOnClickListener(this);
        statusInput = (MyEditText) getView().findViewById(R.id.status_input);
        counterView = (MyTextView) getView().findViewById(R.id.status_counter);
        statusInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Pre-fills only when a session user exists with a non-empty status, then moves the cursor
        // to the end of that text.
        if(UserSession.getInstance().getUser()!=null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getStatusMsg())){
            statusInput.setText(UserSession.getInstance().getUser().getStatusMsg());
            statusInput.setSelection(statusInput.getText().toString().length());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_status_input_btn:
                // Empty input shows the empty-name string resource and sends nothing; there is no
                // length check here.
                if (TextUtils.isEmpty(statusInput.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_empty_name), Toast.LENGTH_SHORT).show();
                } else {
                    ViewUtil.hideKeyboard(statusInput);
                    // Set before submitting so the reply handler sees the same text that was sent.
                    pendingStatus = statusInput.getText().toString();
                    submitStatus(statusInput.getText().toString());
                }
                break;
            case R.id.cancel_status_input_btn:
                ViewUtil.hideKeyboard(statusInput);
                dismiss();
                break;
        }
    }

    public void submitStatus(String status){
        // Cancelling the earlier call means only the reply to the latest send updates the session
        // and closes the dialog.
        if (statusCall != null) {
            statusCall.cancel();
        }
        ApiService authenticateService = ApiServices.getInstance().getFormService();
        statusCall = authenticateService.updateStatusMessage(RequestParams.getStatusMsgParams(status));
        statusCall.enqueue(callback);
    }

    /** A send still on its way is cancelled, so its reply never reaches a dialog that is gone. */
    @Override
    public void onDestroy() {
        if (statusCall != null) {
            statusCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Created at construction with this dialog, so the callback can reach pendingStatus and
     * listener directly.
     */
    private ApiCallback<AbstractDataResponse> callback = new StatusCallback(this);
}
