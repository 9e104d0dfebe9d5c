/*
 * Handles the video row's options menu. The add item opens a playlist dialog for logged-in users
 * and a login prompt for anyone else, and the share item opens a share dialog for the row's video.
 * Both return true to consume the click; other ids return false.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.facebook.R;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final VideoViewHolder2 owner;

    private MenuItemClickListener(VideoViewHolder2 owner) {
        this.owner = owner;
    }

    public static PopupMenu.OnMenuItemClickListener create(VideoViewHolder2 owner) {
        return new MenuItemClickListener(owner);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                // Every branch casts the holder's context to BaseActivity, so the row must live
                // inside one.
                if (((BaseActivity) owner.context).isLoggedIn()) {
                    AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.newInstance();
                    playlistDialog.setVideo(owner.item);
                    playlistDialog.show(((BaseActivity) owner.context).getSupportFragmentManager(), "");
                } else ((BaseActivity) owner.context).showLoginDialog();
                return true;

            case R.id.menu_share:
                ShareDialog2 shareDialog = new ShareDialog2();
                shareDialog.bindVideo(owner.item);
                // Share uses a fixed fragment tag, while the playlist dialog uses an empty one.
                shareDialog.show(((BaseActivity) owner.context).getSupportFragmentManager(), "ShareDialogFragment");
                return true;
        }
        return false;
    }
}
