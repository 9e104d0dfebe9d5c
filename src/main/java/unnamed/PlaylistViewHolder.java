/*
 * Binds one video row of a playlist and runs its removal. The mode copied from the adapter index
 * selects a server delete (0) or a player-side removal (1). The remove or close button opens a
 * confirm dialog whose listeners call back into this holder. Server removal chains
 * deletePlaylistItem, PlaylistRemoveCallback, RemovedRefreshRunnable and removeItem. Both modes
 * end in removeItem, which leaves the list fix-up to PlaylistRemoveRunnable until the animations
 * are done.
 */
package unnamed;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.util.ImageLoader;

public class PlaylistViewHolder extends BaseViewHolder<RecyclerDataVideo> implements View.OnClickListener {

    public static int layoutRes = R.layout.vh_playlist_video;
    /**
     * Taken from the adapter at construction; PlaylistRemoveCallback lowers its total after a
     * successful delete.
     */
    RecyclerDataPlaylist playlist;
    int mode = 0; // 0: remove from playlist; 1: remove from player
    private PlaylistAdapter playlistHost;
    private View indicator;
    private ImageView thumbnail;
    private TextView titleText;
    private TextView channelText;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCallback<DefaultActionResponse> removeCallback = new PlaylistRemoveCallback(this);

    public PlaylistViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        playlistHost = (PlaylistAdapter) adapter;
        playlist = playlistHost.getPlaylist();
        // The adapter index fixes the mode for this holder's whole life; bind does not read it
        // again.
        mode = playlistHost.getIndex();

        indicator = itemView.findViewById(R.id.indicator);
        thumbnail = (ImageView) itemView.findViewById(R.id.image);
        titleText = (TextView) itemView.findViewById(R.id.text_title);
        channelText = (TextView) itemView.findViewById(R.id.text_channel);

        // In player mode the remove button is swapped for a close button, which asks the same
        // and removes the row.
        if (mode == 1) {
            itemView.findViewById(R.id.btRemove).setVisibility(View.GONE);
            itemView.findViewById(R.id.btClose).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.btClose).setOnClickListener(this);
        } else {
            itemView.findViewById(R.id.btRemove).setOnClickListener(this);
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(RecyclerDataVideo v, int position) {
        super.bind(v, position);

        // The indicator marks the row whose position equals the adapter offset; in mode 0 it is
        // left as the layout set it.
        if (mode == 1) {
            if (isCurrent()) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(v.getIconUrl())) {
            ImageLoader.loadImage(v.getIconUrl(), thumbnail);
        } else {
            thumbnail.setImageResource(R.drawable.placeholder_thumb);
        }
        titleText.setText(v.getName());
        channelText.setText(v.getChannelName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())  {
            // In mode 1 a tap on a row that is not current calls removeLocal; the current row and
            // mode 0 rows ignore taps.
            case R.id.root:
                if (mode == 1) {
                    if (!isCurrent()) {
                        removeLocal();
                    }
                }
                break;
            case R.id.btClose:
            case R.id.btRemove:
                AlertDialogFragment dialog = AlertDialogFragment.newInstance("",
                        String.format(context.getString(R.string.msg_remove_from_playlist), item.getName()),
                        item.getName(),
                        context.getString(R.string.remove),
                        context.getString(R.string.no_btn));
                // Both listeners keep this holder, so the confirm acts on whatever item and
                // position the holder has when the button is pressed.
                dialog.styleListener = DialogTextListener.create(this);
                dialog.positiveListener = DialogClickListener.create(this);
                dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                break;
        }
    }

    final void removeItem() {
        // The entry is removed at the holder's stored position, so that position must still match
        // the adapter list when this runs.
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        RecyclerView.ItemAnimator itemAnimator = adapter.recyclerView.getItemAnimator();
        // The follow-up waits until the remove and move animations can end, plus 100 ms: with 120
        // ms and 250 ms it runs after 470 ms. The recycler must have an item animator set.
        new Handler().postDelayed(PlaylistRemoveRunnable.create(this), itemAnimator.getRemoveDuration() + itemAnimator.getMoveDuration() + 100); // delay 100ms
    }

    final boolean isCurrent() {
        // The adapter offset is the index of the current row; comparing it with this row's
        // position decides the indicator and the removal branch.
        return position == playlistHost.getOffset();
    }

    final int getCurrentPosition() {
        return playlistHost.getOffset();
    }

    final void setPosition(int position) {
        playlistHost.setOffset(position);
    }

    final void removeLocal() {
        PlaylistManager.getInstance().removeLocalItem(item.getId());
    }

    final void deletePlaylistItem() {
        // Sends action code 2 with the playlist and item ids; the result goes to
        // PlaylistRemoveCallback.
        apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(2, playlist.getId(), item.getId(), ""))
                .enqueue(removeCallback);
    }
}
