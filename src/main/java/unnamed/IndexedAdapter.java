/*
 * Creates LabelHolder rows from the item_playlist_header layout for LoadMoreAdapter, and carries
 * an int index that callers set and read.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IndexedAdapter extends LoadMoreAdapter {
    /**
     * Starts at 0; createHolder does not read it, but each holder receives this adapter.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LabelHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist_header, parent, false);
        return new LabelHolder(this, v);
    }
}
