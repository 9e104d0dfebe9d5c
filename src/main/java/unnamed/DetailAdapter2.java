/*
 * Creates VideoViewHolder rows for LoadMoreAdapter with the listener given at construction. Each
 * bind runs the base binding first and then passes the position to maybeLoadMore.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DetailAdapter2 extends LoadMoreAdapter {

    public DetailAdapter2(LoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(VideoViewHolder.LAYOUT_ID, parent, false);
        return new VideoViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds since createHolder only makes VideoViewHolder.
        bindHolder((VideoViewHolder) holder, position);
    }

    public void bindHolder(VideoViewHolder holder, int position) {
        // Base binding runs first, then the same position goes to maybeLoadMore.
        super.onBindViewHolder(holder, position);
        maybeLoadMore(position);
    }
}
