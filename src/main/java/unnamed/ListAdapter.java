/*
 * onBindViewHolder always goes through bindItem. A subclass overrides bindItem for its own rows
 * and calls super.bindItem for the rest, which ends in LoadMoreAdapter's binding.
 */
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
}
