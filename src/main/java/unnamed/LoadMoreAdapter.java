/*
 * Base RecyclerView adapter that keeps a list of items, binds each through BaseViewHolder.bind,
 * and tracks when the user scrolls near the end. On attach it takes the RecyclerView and its
 * layout manager and adds a scroll listener that sets loadingMore once the last fully visible row
 * is within threshold of the end, until resetLoadingMore clears it. Separately, maybeLoadMore asks
 * the LoadMoreListener for more when given the last index, and new data arrives through setItems
 * or appendItems.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvinor.tv.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<ViewHolder extends BaseViewHolder, Data>
        extends RecyclerView.Adapter<ViewHolder> {

    public RecyclerView recyclerView = null;
    /**
     * Public, so callers can change it directly; such changes need a notify call before the list
     * shows them.
     */
    public ArrayList<Data> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;

    /**
     * With threshold 1 and 20 items, the end counts as reached once row 19 is fully visible.
     */
    private int threshold = 1;
    private boolean loadingMore = false;
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    private StateListener stateListener;


    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        try {
            // Reset to visible first, since a reused holder may have been hidden by an earlier
            // failed bind.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.bind(items.get(i), i);
        } catch (Exception e) {
            AppLogger.logThrowable(e);
            // A row whose bind throws is logged and hidden instead of stopping the list.
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Read once here, so the RecyclerView needs its layout manager set before this adapter is
        // attached.
        layoutManager = recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = 0;
                // GridLayoutManager extends LinearLayoutManager, so it is tested first; any other
                // manager leaves lastVisibleItem at 0.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                }
                // Only marks the end as reached; the flag is cleared by resetLoadingMore()
                if (!loadingMore
                        && totalItemCount <= (lastVisibleItem + threshold)) {

                    loadingMore = true;
                }
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void appendItems(List<Data> dataList) {
        items.addAll(new ArrayList<>(dataList));
        notifyDataSetChanged();
    }
    public void setItems(List<Data> dataList){
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        items=new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    public void maybeLoadMore(int i) {
        // With 10 items only i of 9 or more triggers; with no items the bound is -1, so any index
        // triggers, and each qualifying call asks again.
        if (i >= getItemCount() - 1) {
            if (getLoadMoreListener() != null)
                getLoadMoreListener().onLoadMore();
        }

    }

    /**
     * Announces the rows from index from (inclusive) to to (exclusive) as inserted.
     */
    public void insertRange(int from, int to) {
        // insertRange(10, 15) announces five rows starting at index 10.
        notifyItemRangeInserted(from, to - from);
    }

    public void notifyLoadingChanged(boolean loading) {
        // Only forwards to the listener; it does not change the loading field.
        if (getStateListener() != null)
            getStateListener().onLoadingChanged(loading);

    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void resetLoadingMore() {
        loadingMore = false;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public StateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface StateListener {
        void onLoadingChanged(boolean loading);
    }
}
