/*
 * Opens a full-width bottom dialog for writing a private chat message to the user named in a
 * MsgPrivate, and raises the keyboard when it opens. On send, non-empty text becomes a JSON chat
 * request that is handed as a string to the ChatMessageHandler singleton, and then the dialog
 * closes.
 */
package unnamed;

import com.obvinor.tv.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obvinor.tv.customsview.MyEditText;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.networkresponse.chat.MsgPrivate;
import com.obvinor.tv.util.ViewUtil;

import org.json.JSONObject;

public class SendPrivateMessageDialog extends FullWidthBottomDialogFragment implements View.OnClickListener {

    private TextView sendButton;
    private TextView cancelButton;
    private MsgPrivate message;
    private MyEditText messageInput;
    private MyTextView userNameView;

    public static SendPrivateMessageDialog newInstance(MsgPrivate msg) {
        SendPrivateMessageDialog f = new SendPrivateMessageDialog();
        Bundle args = new Bundle();
        args.putParcelable("msg.private", msg);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The message supplies the recipient's name, uid and an optional id. onViewCreated
            // reads it without a null check, so it must be passed to newInstance.
            message = (MsgPrivate) getArguments().getParcelable("msg.private");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.live_stream_private_message_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendButton = (TextView) view.findViewById(R.id.send_message);
        sendButton.setOnClickListener(this);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        messageInput = (MyEditText) getView().findViewById(R.id.message);
        userNameView = (MyTextView) getView().findViewById(R.id.user_name);
        // Focus plus SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard as soon as the
        // dialog appears.
        messageInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        userNameView.setText(message.getUser());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message: {
                String text = messageInput.getText().toString();
                // Only a zero-length string is rejected; text made of spaces is not trimmed and is
                // sent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.chat_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard is hidden before dismissing so it does not stay open after the
                    // dialog goes away.
                    ViewUtil.hideKeyboard(messageInput);
                    // A message id of zero or below becomes an empty string; for example, 0 gives
                    // "" and 42 gives "42".
                    JSONObject object = ChatRequestFactory.buildPrivateChatRequest(String.valueOf(message.getUid()), messageInput.getText().toString(), message.getId() <= 0 ? "" : String.valueOf(message.getId()));
                    sendMessage(object);
                    dismiss();
                };
                break;
            }
            case R.id.cancel: {
                ViewUtil.hideKeyboard(messageInput);
                dismiss();
                break;
            }
        }
    }

    /**
     * Protected so a subclass can route the request elsewhere; by default it posts the serialized
     * JSON.
     */
    protected void sendMessage(JSONObject object) {
        ChatMessageHandler.getInstance().postMessageEvent(object.toString());
    }

}
