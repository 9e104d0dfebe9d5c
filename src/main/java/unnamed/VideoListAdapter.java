/*
 * A list adapter that shows each item in a ChannelViewHolder. After binding a row through the base
 * class, it asks the base class whether to load more for that position. Both onBindViewHolder and
 * bindItem lead to bindHolder, so either binding path checks for more items.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VideoListAdapter extends ListAdapter {
    private int selectedIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoListAdapter(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public ChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ChannelViewHolder.LAYOUT_ID, parent, false);
        return new ChannelViewHolder(this, itemView);
    }

    public void bindHolder(ChannelViewHolder holder, int position) {
        // Calls the base bindItem directly, because this class's bindItem leads back here.
        super.bindItem(holder, position);
        maybeLoadMore(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
