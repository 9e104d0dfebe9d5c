/*
 * Shows channels in a RecyclerView, one vh_channel_vertical row each, with name, broadcast count,
 * follower count, a follow icon and, in display mode 3, a notification icon. Rows bind from the
 * channels list, and each bind attaches three small listener objects that call back into the
 * ChannelActionListener held in the package-private listener field. Channels are appended by
 * addChannels and dropped by clear or removeChannel. Their follow flags are rewritten from a
 * FollowController by updateFollowState.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import com.obvinor.tv.model.ChannelTop;
import com.obvinor.tv.realm.controller.FollowController;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter2 extends RecyclerView.Adapter<ChannelListAdapter2.ChannelViewHolder> {
    /**
     * Owned by the adapter; addChannels copies the elements in, so later changes to the caller's
     * list are not seen here.
     */
    private List<ChannelTop.Ls> channels;
    private Context context;
    /**
     * Compared only against 3 in bindHolder to decide whether the notification icon shows.
     */
    private int displayMode;
    /**
     * Package-private so FollowClickListener, NotifyClickListener and ChannelItemClickListener can
     * call it.
     */
    ChannelActionListener listener;
    /**
     * Read once at construction from AppConfig; prefixed to avatar values that are not already
     * http URLs.
     */
    private String baseIconUrl;

    public ChannelListAdapter2(Context context, int displayMode, ChannelActionListener listener) {
        this.channels = new ArrayList<>();
        this.context = context;
        this.displayMode = displayMode;
        this.listener = listener;
        baseIconUrl = AppConfig.getInstance().getConfigData().getBaseUrlChannelIcon();
    }

    public interface ChannelActionListener {
        void onChannelClicked(String id);
        void onFollowToggled(ChannelTop.Ls channel, int position, ImageView followIcon, ImageView notifyIcon, boolean showToast);
    }

    /**
     * Marks each channel followed when followController finds its id as a String, and unfollowed
     * otherwise, then redraws all rows. Example: ids 5 and 9 with only "9" found give myFollow
     * false and true.
     */
    public void updateFollowState(FollowController followController) {
        for (int i = 0; i < channels.size(); i++) {
            ChannelTop.Ls item = channels.get(i);
            if (followController.getChannelById(String.valueOf(item.getId())) != null) {
                channels.get(i).setMyFollow(true);
            } else {
                channels.get(i).setMyFollow(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vh_channel_vertical, parent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ChannelViewHolder holder, int position) {
        // The index comes from holder.getAdapterPosition() rather than the position argument.
        ChannelTop.Ls channel = channels.get(holder.getAdapterPosition());
        holder.nameView.setText(channel.getName());
        // Each format string takes the total or follow count as its argument.
        holder.totalView.setText(context.getString(R.string.channel_broadcast_count, channel.getTotal()));
        holder.followCountView.setText(context.getString(R.string.channel_follow_count, channel.getFollow()));
        int followResId = channel.isMyFollow() ? R.drawable.ic_fs_check : R.drawable.ic_fs_add;
        holder.followButton.setImageResource(followResId);
        // display mode 3 shows the notification toggle
        if (displayMode == 3) {
            int notifyResId = channel.isGetNotify() ? R.drawable.ic_notification_enabled : R.drawable.ic_notification_disabled;
            holder.notifyButton.setImageResource(notifyResId);
            holder.notifyButton.setVisibility(View.VISIBLE);
        } else {
            holder.notifyButton.setVisibility(View.GONE);
        }
        // A value starting with "http" is loaded as is; anything else, null included, is appended
        // to baseIconUrl, so "a.png" becomes baseIconUrl + "a.png".
        if (channel.getAvatar() != null && channel.getAvatar().startsWith("http")) {
            Glide.with(context)
                    .load(channel
                            .getAvatar())
                    .into(holder
                            .avatarView);
        } else {
            Glide
                    .with(context)
                    .load(baseIconUrl + channel.getAvatar())
                    .into(holder.avatarView);
        }

        // Listeners are rebuilt on every bind, so each captures the channel and holder now shown
        // in the recycled row.
        holder.followButton.setOnClickListener(FollowClickListener.create(this, channel, holder));
        holder.notifyButton.setOnClickListener(NotifyClickListener.create(this, channel, holder));
        holder.itemView.setOnClickListener(ChannelItemClickListener.create(this, channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void addChannels(List<ChannelTop.Ls> channels) {
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    public void clear() {
        channels.clear();
        notifyDataSetChanged();
    }

    /**
     * notifyItemRemoved lets later rows shift instead of redrawing everything; the click handlers
     * read getAdapterPosition at click time, so they pass the shifted positions.
     */
    public void removeChannel(int position) {
        channels.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Fields are package-private so the click listener classes can read followButton and
     * notifyButton.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView totalView;
        TextView followCountView;
        ImageView followButton;
        ImageView notifyButton;

        ChannelViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            avatarView = (ImageView) itemView.findViewById(R.id.info_channel_avatar);
            nameView = (TextView) itemView.findViewById(R.id.info_name);
            totalView = (TextView) itemView.findViewById(R.id.info_total);
            followCountView = (TextView) itemView.findViewById(R.id.channel_follow);
            followButton = (ImageView) itemView.findViewById(R.id.info_follow);
            notifyButton = (ImageView) itemView.findViewById(R.id.info_notification);
        }
    }
}
