/*
 * Click listener that remembers an IndexedItemAdapter and an item index and, on click, passes both
 * with the clicked view to IndexedItemAdapter.onChannelAvatarClicked.
 */
package unnamed;

import android.view.View;

final class IndexAltClickListener implements View.OnClickListener {
  private final IndexedItemAdapter owner;
  private final int index;

  private IndexAltClickListener(IndexedItemAdapter owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  /**
   * The index is fixed when the listener is built.
   */
  public static View.OnClickListener create(IndexedItemAdapter owner, int index) {
    return new IndexAltClickListener(owner, index);
  }

  @Override public void onClick(View view) {
    // Uses onChannelAvatarClicked, which keeps it separate from IndexClickListener's onItemClicked.
    IndexedItemAdapter.onChannelAvatarClicked(owner, index, view);
  }
}
