/*
 * Closes the streaming comment dialog when back is pressed while its field has the keyboard. The
 * text passed in is ignored, so nothing typed so far is submitted.
 */
package unnamed;

import com.obvinor.tv.customsview.EditTextBackEvent;

final class StreamCommentImeBackListener implements ImeBackListener {
    private final StreamCommentDialogFragment streamCommentDialog;

    private StreamCommentImeBackListener(StreamCommentDialogFragment streamCommentDialog) {
        this.streamCommentDialog = streamCommentDialog;
    }

    public static ImeBackListener create(StreamCommentDialogFragment streamCommentDialog) {
        return new StreamCommentImeBackListener(streamCommentDialog);
    }

    @Override
    public void onImeBack(EditTextBackEvent editTextBackEvent, String text) {
        streamCommentDialog.dismiss();
    }
}
