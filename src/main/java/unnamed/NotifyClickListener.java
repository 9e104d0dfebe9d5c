/*
 * Click handler for a channel row's notification icon. It reports through the same onFollowToggled
 * callback as the follow icon, with identical arguments except showToast, which is false here.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvinor.tv.model.ChannelTop;

final class NotifyClickListener implements View.OnClickListener {
    private final ChannelListAdapter2 adapter;
    private final ChannelTop.Ls channel;
    private final ChannelListAdapter2.ChannelViewHolder holder;

    private NotifyClickListener(ChannelListAdapter2 adapter, ChannelTop.Ls channel, ChannelListAdapter2.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.channel = channel;
        this.holder = holder;
    }

    public static View.OnClickListener create(ChannelListAdapter2 adapter, ChannelTop.Ls channel, ChannelListAdapter2.ChannelViewHolder holder) {
        return new NotifyClickListener(adapter, channel, holder);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the row is no longer bound to an adapter item, for example right after
        // removal, so the tap is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.listener.onFollowToggled(
                channel,
                holder.getAdapterPosition(),
                holder.followButton,
                holder.notifyButton,
                false
        );
    }
}
