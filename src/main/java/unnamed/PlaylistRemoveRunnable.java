/*
 * Runs after the removal animations finish, as scheduled by PlaylistViewHolder.removeItem. Mode 0
 * only rebinds the list; mode 1 also updates the player-side state and the shared playlist
 * manager.
 */
package unnamed;

import com.obvinor.tv.activity.LiveStreamActivity;

final class PlaylistRemoveRunnable implements Runnable {

    private final PlaylistViewHolder holder;

    private PlaylistRemoveRunnable(PlaylistViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(PlaylistViewHolder holder) {
        return new PlaylistRemoveRunnable(holder);
    }

    @Override
    public void run() {
        if (holder.mode == 1) {
            if (holder.isCurrent()) {
                if (holder.position == holder.adapter.getItemCount()) {
                    holder.removeLocal();
                } else {
                    holder.removeLocal();
                }
            } else {
                // Rows above the playing one shift up by one, so its offset moves with them:
                // removing position 2 while the offset is 5 leaves the playing row at offset 4.
                if (holder.position < holder.getCurrentPosition()) {
                    holder.setPosition(holder.getCurrentPosition() - 1);
                }
                holder.adapter.notifyDataSetChanged();
                ((LiveStreamActivity) holder.context).refreshViewers();
            }
            PlaylistManager.getInstance().removeItem(holder.item.getId());
        } else {
            holder.adapter.notifyDataSetChanged();
        }
    }
}
