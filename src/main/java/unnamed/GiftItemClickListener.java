/*
 * Click handler for one gift icon: the index given at bind time is looked up in the adapter's
 * current gifts list on each click, and the result goes to the adapter's listener.
 */
package unnamed;

import android.view.View;

final class GiftItemClickListener implements View.OnClickListener {
    private final GiftAdapter adapter;
    private final int position;

    private GiftItemClickListener(GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(GiftAdapter adapter, int position) {
        return new GiftItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onGiftSelected(adapter.gifts.get(position));
    }
}
