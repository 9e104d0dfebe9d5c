/*
 * LoadMoreAdapter whose rows are all built from item_history_item, each as a HistoryItemViewHolder
 * given this adapter; the load-more listener is set at construction.
 */
package unnamed;

import com.obvinor.tv.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DetailAdapter extends LoadMoreAdapter {
    public DetailAdapter(LoadMoreListener loadMoreListener) {
        setLoadMoreListener(loadMoreListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }


    public HistoryItemViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_item, null);

        return new HistoryItemViewHolder(this, view);

    }

}
