/*
 * Bottom dialog where the user types a comment on the live stream screen. newInstance stores the
 * live flag as 1 or 0 in the arguments, and onCreate reads it back. onViewCreated then wires the
 * close button and the back-key and send-key helpers, applies the 120-character limit, focuses the
 * field and asks for the keyboard. Sending goes through submitComment, which hands non-blank text
 * to the hosting LiveStreamActivity. Closing tells the host through CommentActionListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.customsview.EditTextBackEvent;

public class CommentDialogFragment extends FullWidthBottomDialogFragment implements View.OnClickListener {

    /**
     * Custom field whose back-key callback lets the dialog close when the keyboard is hidden. It
     * is protected, so subclasses can reach it.
     */
    protected EditTextBackEvent commentInput;
    private CommentActionListener listener;
    private boolean isLive;

    public static CommentDialogFragment newInstance(boolean live) {

        Bundle args = new Bundle();

        CommentDialogFragment fragment = new CommentDialogFragment();
        args.putInt("live", live ? 1 : 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CommentActionListener; any other host makes this cast
        // throw ClassCastException on attach.
        listener = (CommentActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_comment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance packs the flag as an int, so 1 means live and any other value means not
        // live.
        isLive = getArguments().getInt("live") == 1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().findViewById(R.id.close).setOnClickListener(this);
        commentInput = (EditTextBackEvent) view.findViewById(R.id.comment);
        commentInput.setOnEditTextImeBackListener(CommentImeBackListener.create(this));
        // setupInput works on commentInput, so the field must be looked up before this call.
        setupInput();
        commentInput.requestFocus();
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard as the dialog
        // appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    protected void setupInput() {
        // Only non-live comments get this hint; live mode leaves the hint untouched.
        if (!isLive) {
            commentInput.setHint("Nhập comment...");
        }

        commentInput.setOnEditorActionListener(CommentEditorActionListener.create(this));

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comments are cut off at 120 characters
                if (s.length() > 120) {
                    // Example: pasting text that makes the length 130 cuts it to the first 120
                    // characters and moves the cursor to the end. The setText call fires this
                    // method again with length 120, which fails the check and so ends the loop.
                    // Length is counted in UTF-16 units.
                    String commentText = s.toString().substring(0, 120);
                    commentInput.setText(commentText);
                    commentInput.setSelection(commentText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // The host is told first, with the close id and empty text, and then the dialog
                // goes away.
                listener.onAction(R.id.close, "");
                dismiss();
                break;
        }
    }

    protected void submitComment() {
        // The field is cleared before the blank check, so whitespace-only input is dropped without
        // a message. For example, "  hi " is sent as "hi".
        String commentText = commentInput.getText().toString().trim();
        commentInput.setText("");

        // Only non-blank text is forwarded. The host must be LiveStreamActivity, which receives
        // action 3, the text and -1.
        if (!TextUtils.isEmpty(commentText)) {
            ((LiveStreamActivity) getActivity()).sendAction(3, commentText, -1);
        }
    }
}
