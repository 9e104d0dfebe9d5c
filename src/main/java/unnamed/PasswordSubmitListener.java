/*
 * Passes the text typed into a private video's input dialog to loadComments, which sends it as the
 * password in the private key request.
 */
package unnamed;

final class PasswordSubmitListener implements InputDialogFragment.OnSubmitListener {

    private final VideoViewHolder holder;

    private PasswordSubmitListener(VideoViewHolder holder) {
        this.holder = holder;
    }

    public static InputDialogFragment.OnSubmitListener create(VideoViewHolder holder) {
        return new PasswordSubmitListener(holder);
    }

    @Override
    public void onClick(String text) {
        holder.loadComments(text);
    }
}
