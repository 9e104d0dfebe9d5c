/*
 * Creates IapViewHolder rows from the item_setting layout for LoadMoreAdapter; binding casts to
 * IapViewHolder and then uses the base class binding unchanged.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SingleTypeAdapter extends LoadMoreAdapter {
    @Override
    public IapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IapViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting, parent, false);
        return new IapViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because createHolder only returns IapViewHolder; unlike DetailAdapter2,
        // no maybeLoadMore call is made here.
        bindHolder((IapViewHolder) holder, position);
    }

    public void bindHolder(IapViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
