/*
 * Creates PlaylistViewHolder rows for LoadMoreAdapter and carries playlist state beside them: the
 * RecyclerDataPlaylist shown, an offset and an index, all set and read through plain accessors.
 * Binding goes straight to LoadMoreAdapter's own binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.model.RecyclerDataPlaylist;

public class PlaylistAdapter extends LoadMoreAdapter {
    private RecyclerDataPlaylist playlist;
    private int offset;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Starts at 0, as offset does by int default, while playlist starts null.
     */
    private int index = 0;

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public PlaylistViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(PlaylistViewHolder.layoutRes, parent, false);
        return new PlaylistViewHolder(this, v);
    }

    public void bindHolder(PlaylistViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds for holders made by createHolder, which only makes PlaylistViewHolder.
        bindHolder((PlaylistViewHolder) holder, position);
    }

    public RecyclerDataPlaylist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(RecyclerDataPlaylist playlist) {
        this.playlist = playlist;
    }

}
