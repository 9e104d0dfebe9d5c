/*
 * Keeps an append-only list of RecyclerDataVideo rows, filled by addItems and emptied by clear,
 * and binds each row to an item_video layout. Each bound row gets click listeners that carry its
 * position. Those listeners come back through the static onItemClicked and onChannelAvatarClicked
 * helpers into the private openItem and openChannel. openItem either plays a clip once its detail
 * has loaded or hands the whole list to the live screen. openChannel starts ChannelActivity with
 * the row's channel. showChannel is fixed at construction, so every row shows or hides the channel
 * part alike.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of event clips and lives. A tap on a row opens it; with showChannel a tap on the channel
 * avatar opens the channel.
 */
public class IndexedItemAdapter extends RecyclerView.Adapter<IndexedItemAdapter.ItemHolder> {
    private final Context context;
    private final boolean showChannel;
    /**
     * Row data, owned by the adapter; a row's position here is also the index passed to openItem
     * and openChannel.
     */
    private final ArrayList<RecyclerDataVideo> items = new ArrayList<>();

    public IndexedItemAdapter(Context context, boolean showChannel) {
        this.context = context;
        this.showChannel = showChannel;
    }

    public void addItems(List<RecyclerDataVideo> list) {
        // Items are appended after the current end, so only the new range is announced. Example:
        // with 10 rows and 5 added, rows 10 to 14 are inserted.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        // A full refresh is needed because every row goes away at once.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        RecyclerDataVideo video = items.get(position);
        // Only a live type of 4 shows the badge; it is set on every bind because recycled rows may
        // carry an earlier row's visibility.
        holder.liveBadge.setVisibility(video.getLiveType() == 4 ? View.VISIBLE : View.GONE);
        holder.title.setText(String.valueOf(video.getName()));
        holder.viewCount.setText(TimeUtils.formatCount(context, video.getView()));
        holder.duration.setText(TimeUtils.formatClock(context, video.getDuration()));
        ImageLoader.loadImage(video.getIconUrl(), holder.thumbnail, R.drawable.background_default_channel);
        // The position is captured at bind time. addItems only appends and clear refreshes
        // everything, so the captured index stays right for rows already on screen.
        holder.content.setOnClickListener(IndexClickListener.create(this, position));
        // The channel name, avatar and avatar listener are set only when showChannel is true;
        // otherwise the two views are hidden below, so they never show stale data.
        if (showChannel) {
            holder.info.setText(video.getChannelName());
            ImageLoader.loadImage(video.getChannelIcon(), holder.channelAvatar, R.drawable.ic_avatar_default);
            holder.channelAvatar.setOnClickListener(IndexAltClickListener.create(this, position));
        }
        holder.info.setVisibility(showChannel ? View.VISIBLE : View.GONE);
        holder.channelAvatar.setVisibility(showChannel ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Plays a clip after loading its detail; a live opens the live screen on this list.
     */
    private void openItem(int index) {
        // The item is looked up by the index bound to the row, so that index must still be inside
        // items.
        final RecyclerDataVideo video = items.get(index);
        // Orientation 1 must load the clip's detail before playing, so gotoPlay runs only from
        // done; fail leaves the screen unchanged.
        if (video.getOrient() == 1) {
            video.getDetail(new RecyclerDataVideo.GetDataEnd() {
                @Override
                public void done() {
                    video.gotoPlay(context);
                }

                @Override
                public void fail(String message) {
                }
            });
        } else {
            // Any other orientation opens the live screen with the whole list and the tapped
            // index, tagged "EventScreen", so that screen can move along the same list.
            video.gotoLive(context, items, index, "EventScreen");
        }
    }

    private void openChannel(int index) {
        Bundle bundle = new Bundle();
        // The channel travels as a Parcelable under the key "data", which ChannelActivity reads
        // from its extras.
        bundle.putParcelable("data", items.get(index).getDataChannel());
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Row tap, from IndexClickListener.
    static void onItemClicked(IndexedItemAdapter adapter, int index, View view) {
        // Static so that the listener classes can reach the private openItem through the adapter
        // they were created with.
        adapter.openItem(index);
    }

    // Channel avatar tap, from IndexAltClickListener.
    static void onChannelAvatarClicked(IndexedItemAdapter adapter, int index, View view) {
        // Same route as onItemClicked, for the avatar listener set only when showChannel is true.
        adapter.openChannel(index);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets their content.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        private final View content;
        private final ImageView thumbnail, channelAvatar, liveBadge;
        private final TextView title, info, duration, viewCount;

        ItemHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumnail);
            channelAvatar = (ImageView) itemView.findViewById(R.id.iv_ava);
            liveBadge = (ImageView) itemView.findViewById(R.id.iv_live_badge);
            title = (TextView) itemView.findViewById(R.id.title);
            info = (TextView) itemView.findViewById(R.id.info);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            viewCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
