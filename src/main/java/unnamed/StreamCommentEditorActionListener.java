/*
 * Turns the keyboard's send action in the streaming comment field into a submission, after which
 * the dialog closes.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class StreamCommentEditorActionListener implements TextView.OnEditorActionListener {
    private final StreamCommentDialogFragment streamCommentDialog;

    private StreamCommentEditorActionListener(StreamCommentDialogFragment streamCommentDialog) {
        this.streamCommentDialog = streamCommentDialog;
    }

    public static TextView.OnEditorActionListener create(StreamCommentDialogFragment streamCommentDialog) {
        return new StreamCommentEditorActionListener(streamCommentDialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action id other than IME_ACTION_SEND is ignored, so only the send key submits.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            streamCommentDialog.submitComment();
            streamCommentDialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the submit.
        return false;
    }
}
