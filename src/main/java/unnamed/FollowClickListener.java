/*
 * Click handler for a channel row's follow icon. It passes the channel, the row's position at
 * click time and both icon views to onFollowToggled with showToast true.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvinor.tv.model.ChannelTop;

final class FollowClickListener implements View.OnClickListener {
    private final ChannelListAdapter2 adapter;
    private final ChannelTop.Ls channel;
    private final ChannelListAdapter2.ChannelViewHolder holder;

    private FollowClickListener(ChannelListAdapter2 adapter, ChannelTop.Ls channel, ChannelListAdapter2.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.channel = channel;
        this.holder = holder;
    }

    public static View.OnClickListener create(ChannelListAdapter2 adapter, ChannelTop.Ls channel, ChannelListAdapter2.ChannelViewHolder holder) {
        return new FollowClickListener(adapter, channel, holder);
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so removals between bind and click
        // give the current index; NO_POSITION means the row is no longer bound, and the tap is
        // ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.listener.onFollowToggled(
                channel,
                holder.getAdapterPosition(),
                holder.followButton,
                holder.notifyButton,
                true
        );
    }
}
