/*
 * Creates PlaylistHolder rows from PlaylistHolder's layout for LoadMoreAdapter, with the load-more
 * listener given at construction; binding is left entirely to the base class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConfigAdapter extends LoadMoreAdapter {

    public ConfigAdapter(LoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlaylistHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(PlaylistHolder.layoutId, parent, false);
        return new PlaylistHolder(this, view);
    }


}
