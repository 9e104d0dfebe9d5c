/*
 * Bottom comment dialog for the streaming screen. newInstance stores the live flag as 1 or 0, and
 * onCreate reads it back. onViewCreated then wires the close button and the back-key and send-key
 * helpers, applies the 120-character limit, focuses the field and asks for the keyboard.
 * submitComment hands non-blank text to the hosting StreamingActivity through loadChannelDetail,
 * and closing notifies the host through CommentActionListener.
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

import com.obvinor.idol.StreamingActivity;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.EditTextBackEvent;

public class StreamCommentDialogFragment extends FullWidthBottomDialogFragment implements View.OnClickListener {

    /**
     * Custom field whose back-key callback lets the dialog close when the keyboard is hidden. It
     * is protected, so subclasses can reach it.
     */
    protected EditTextBackEvent commentInput;
    private CommentActionListener listener;
    private boolean isLive;

    public static StreamCommentDialogFragment newInstance(boolean live) {

        Bundle args = new Bundle();

        StreamCommentDialogFragment fragment = new StreamCommentDialogFragment();
        args.putInt("live", live ? 1 : 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CommentActionListener, or this cast throws
        // ClassCastException on attach.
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
        commentInput.setOnEditTextImeBackListener(StreamCommentImeBackListener.create(this));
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

        commentInput.setOnEditorActionListener(StreamCommentEditorActionListener.create(this));

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comments are cut off at 120 characters
                if (s.length() > 120) {
                    // Example: pasting text that makes the length 130 keeps the first 120
                    // characters and puts the cursor at the end. The setText call fires this
                    // method again with length 120, which fails the check and ends the loop.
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
        String commentText = commentInput.getText().toString().trim();
        // The field is cleared before the blank check, so whitespace-only input is dropped
        // silently. For example, " ok " is passed on as "ok".
        commentInput.setText("");

        // Only non-blank text is forwarded; the host must be StreamingActivity, whose
        // loadChannelDetail receives the trimmed text.
        if (!TextUtils.isEmpty(commentText)) {
            ((StreamingActivity) getActivity()).loadChannelDetail( commentText );
        }
    }
}
