/*
 * Asks for a display name, checks it locally and sends it to the server. onViewCreated wires the
 * send and cancel buttons and focuses the input with the keyboard shown. Send rejects empty names
 * and lengths outside 6 to 20 characters; otherwise submitName cancels any earlier request and
 * enqueues a new one with NameInputCallback. That callback reads nameInput and calls
 * navigateToMain when the server accepts the name.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.customsview.MyEditText;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class NameInputDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = NameInputDialog.class.getName();
    /**
     * Package-visible so NameInputCallback can read the entered name.
     */
    MyEditText nameInput;
    private ApiCall<AbstractDataResponse> nameCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.name_input_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.send_name_input_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_name_input_btn).setOnClickListener(this);
        nameInput = (MyEditText) getView().findViewById(R.id.name_input);
        nameInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_name_input_btn:
                // The empty case is checked first and has its own message. After that, 5 or 21
                // characters show the range message, and 6 to 20 characters are submitted.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_empty_name), Toast.LENGTH_SHORT).show();
                } else if (nameInput.getText().toString().length() > 20 ||
                        nameInput.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), "Tên hiển thị từ 6 đến 20 ký tự", Toast.LENGTH_SHORT).show();
                } else {
                    submitName(nameInput.getText().toString());
                }
                break;
            case R.id.cancel_name_input_btn:
                // The clear flags drop the existing back stack, so the start screen is left alone
                // in its task.
                Intent intent = new Intent(getActivity(), StartScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
                break;
        }
    }

    public void submitName(String name) {
        // Cancelling the earlier call means only the reply for the latest name is handled.
        if (nameCall != null) {
            nameCall.cancel();
        }
        ApiService authenticateService = ApiServices.getInstance().getFormService();
        nameCall = authenticateService.updateUsername(RequestParams.getUserParamsWithName(name));
        nameCall.enqueue(callback);
    }

    /**
     * Field initializers run at construction, so the callback already exists before any click.
     */
    private ApiCallback<AbstractDataResponse> callback = new NameInputCallback(this);

    protected void navigateToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the main screen the only activity in its task;
        // finish also closes the host activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
