package unnamed;

/**
 * LoadMoreAdapter whose rows are bound through bindItem, so subclasses can bind their own row
 * types and still fall back to the plain item binding.
 */
public abstract class ListAdapter extends LoadMoreAdapter {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Announces the rows from index from (inclusive) to to (exclusive) as inserted.
     */
    public void insertRange(int from, int to) {
        notifyItemRangeInserted(from, to - from);
    }
}
