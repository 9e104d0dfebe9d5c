/*
 * Creates GiftViewHolder rows from GiftViewHolder's layout for LoadMoreAdapter; unlike its
 * siblings it sets no load-more listener, having only the default constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BasicHolderAdapter extends LoadMoreAdapter {
    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public GiftViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it later.
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(GiftViewHolder.GIFT_LAYOUT_ID, parent, false);
        return new GiftViewHolder(this, view);
    }

}
