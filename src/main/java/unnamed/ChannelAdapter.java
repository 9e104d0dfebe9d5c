/*
 * Builds a list whose first row is a channel header and whose other rows are videos from the base
 * class's items. Position 0 gets view type 0 and a ChannelViewHolder2 bound to the channel set by
 * setChannel. Each later position p gets a VideoViewHolder bound to items[p - 1], which is why
 * getItemCount adds one for the header. When a header holder is created, the listener set through
 * setStateListener is told about it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataVideo;

public class ChannelAdapter extends ListAdapter {

    private RecyclerDataChannel channel = null;
    private HolderCreatedListener listener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChannelAdapter(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    /**
     * The view type decides the holder class, while bindItem casts by position alone, so both must
     * stay in step with getItemViewType.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ChannelViewHolder2.CHANNEL_LAYOUT_ID, parent, false);
            ChannelViewHolder2 channelViewHolder = new ChannelViewHolder2(this, itemView);
            holder = channelViewHolder;

            if (listener != null) {
                listener.onHolderCreated(channelViewHolder);
            }
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(VideoViewHolder.LAYOUT_ID, parent, false);
            holder = new VideoViewHolder(this, itemView);
        }
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The header is bound with channel as stored, which is null if setChannel has not been
        // called. Video rows shift by one, so position 3 binds items[2].
        if (position == 0) {
            ((ChannelViewHolder2) holder).bind(channel, position);
        } else {
            ((VideoViewHolder) holder).bind((RecyclerDataVideo) items.get(position-1), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1;
    }

    public interface HolderCreatedListener {
        void onHolderCreated(ChannelViewHolder2 channelViewHolder2);
    }

    public void setChannel(RecyclerDataChannel channel) {
        this.channel = channel;
    }

    public void setStateListener(HolderCreatedListener listener) {
        this.listener = listener;
    }
}
