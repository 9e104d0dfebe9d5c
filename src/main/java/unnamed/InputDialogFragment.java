/*
 * Dialog with one text field plus submit and cancel buttons. On open it focuses the field and asks
 * for the keyboard. Submit passes non-empty text to the OnSubmitListener given through setListener
 * and closes the dialog; cancel just closes it. The listener must be set before submit is pressed.
 */
package unnamed;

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

public class InputDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView submitButton;
    private TextView cancelButton;
    private MyEditText inputField;
    private OnSubmitListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submitButton = (TextView) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        // Looked up through getView(), which at this point returns the view passed in.
        inputField = (MyEditText) getView().findViewById(R.id.inputField);

        inputField.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Empty input shows a notice and keeps the dialog open. The text is not trimmed,
                // so a single space counts as input.
                if (TextUtils.isEmpty(inputField.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_input_notification), Toast.LENGTH_SHORT).show();
                } else {
                    // The listener gets the raw text before the dialog is dismissed.
                    listener.onClick(inputField.getText().toString());
                    dismiss();
                }
                break;

            case R.id.cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Callback for the submitted text, called once for each accepted submit.
     */
    public interface OnSubmitListener {
        public void onClick(String input);
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

}
