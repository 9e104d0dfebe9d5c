/*
 * Positive-button action of the remove dialog. Mode 0 deletes the video from the playlist on the
 * server first; any other mode removes the row at once.
 */
package unnamed;

import android.view.View;

final class DialogClickListener implements AlertDialogFragment.DialogListener {

    private final PlaylistViewHolder holder;

    private DialogClickListener(PlaylistViewHolder holder) {
        this.holder = holder;
    }

    public static AlertDialogFragment.DialogListener create(PlaylistViewHolder holder) {
        return new DialogClickListener(holder);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View v) {
        if (holder.mode == 0) {
            holder.deletePlaylistItem();
        } else {
            holder.removeItem();
        }
    }
}
