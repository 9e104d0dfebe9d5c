/*
 * Closes the comment dialog when back is pressed while the field has the keyboard. The text passed
 * in is ignored and nothing is submitted.
 */
package unnamed;

import com.obvinor.tv.customsview.EditTextBackEvent;

final class CommentImeBackListener implements ImeBackListener {
    private final CommentDialogFragment commentDialog;

    private CommentImeBackListener(CommentDialogFragment commentDialog) {
        this.commentDialog = commentDialog;
    }

    public static ImeBackListener create(CommentDialogFragment commentDialog) {
        return new CommentImeBackListener(commentDialog);
    }

    @Override
    public void onImeBack(EditTextBackEvent editTextBackEvent, String text) {
        commentDialog.dismiss();
    }
}
