/*
 * A list adapter in which every row, whatever its view type, is a PrivateMessageViewHolder over
 * item_message; binding and paging are left to the base ListAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;

public class SimpleListAdapter extends ListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SimpleListAdapter(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public PrivateMessageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_ attributes are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null);
        return new PrivateMessageViewHolder(this, itemView);
    }
}
