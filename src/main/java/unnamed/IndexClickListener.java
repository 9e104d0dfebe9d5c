/*
 * Click listener that remembers an IndexedItemAdapter and an item index fixed at creation and
 * passes both, with the clicked view, to IndexedItemAdapter.onItemClicked.
 */
package unnamed;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {
  private final IndexedItemAdapter owner;
  private final int index;

  private IndexClickListener(IndexedItemAdapter owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  public static View.OnClickListener create(IndexedItemAdapter owner, int index) {
    return new IndexClickListener(owner, index);
  }

  @Override public void onClick(View view) {
    IndexedItemAdapter.onItemClicked(owner, index, view);
  }
}
