/*
 * Click handler for a whole channel row: it forwards the bound channel's numeric id, turned into a
 * String, to the adapter's ChannelActionListener.
 */
package unnamed;

import android.view.View;

import com.obvinor.tv.model.ChannelTop;

final class ChannelItemClickListener implements View.OnClickListener {
    private final ChannelListAdapter2 adapter;
    private final ChannelTop.Ls channel;

    private ChannelItemClickListener(ChannelListAdapter2 adapter, ChannelTop.Ls channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    public static View.OnClickListener create(ChannelListAdapter2 adapter, ChannelTop.Ls channel) {
        return new ChannelItemClickListener(adapter, channel);
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's package-private listener field; the channel is the one captured when
        // the row was last bound.
        adapter.listener.onChannelClicked(String.valueOf(channel.getId()));
    }
}
