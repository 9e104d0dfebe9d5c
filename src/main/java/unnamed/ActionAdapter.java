/*
 * Builds list rows from the vh_playlist_vertical layout as FriendViewHolder items, on top of
 * LoadMoreAdapter's paging. An optional ActionConfig, given at construction, is handed to every
 * holder as its listener.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActionAdapter extends LoadMoreAdapter {
    /**
     * Stays null with the one-argument constructor, in which case holders get no listener.
     */
    private ActionConfig config;

    public ActionAdapter(LoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);
    }

    public ActionAdapter(LoadMoreListener loadMoreListener, ActionConfig config) {
        setLoadMoreListener(loadMoreListener);
        this.config = config;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FriendViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vh_playlist_vertical, null);
        FriendViewHolder holder = new FriendViewHolder(this, v);
        // Only holders of an adapter built with a config get a listener.
        if (config != null) {
            holder.setListener(config);
        }
        return holder;
    }

}
