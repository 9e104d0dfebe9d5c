/*
 * Submit handler for the private-video input dialog. It forwards the entered text to reportVideo
 * on the holder, which sends it together with the video id.
 */
package unnamed;

final class ReasonSelectListener implements InputDialogFragment.OnSubmitListener {

    private final VideoViewHolder2 owner;

    private ReasonSelectListener(VideoViewHolder2 owner) {
        this.owner = owner;
    }

    public static InputDialogFragment.OnSubmitListener create(VideoViewHolder2 owner) {
        return new ReasonSelectListener(owner);
    }

    @Override
    public void onClick(String reason) {
        owner.reportVideo(reason);
    }
}
