/*
 * Turns the keyboard's send action into a comment submission, after which the dialog closes.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {
    private final CommentDialogFragment commentDialog;

    private CommentEditorActionListener(CommentDialogFragment commentDialog) {
        this.commentDialog = commentDialog;
    }

    public static TextView.OnEditorActionListener create(CommentDialogFragment commentDialog) {
        return new CommentEditorActionListener(commentDialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action id other than IME_ACTION_SEND is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            commentDialog.submitComment();
            commentDialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after the submit.
        return false;
    }
}
