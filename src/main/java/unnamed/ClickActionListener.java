/*
 * A dialog confirm-button listener that passes the click, with the dialog and view, to
 * ChannelViewHolder.confirmUnfollow for its owner holder. Instances are built only through create.
 */
package unnamed;

import android.view.View;

final class ClickActionListener implements AlertDialogFragment.DialogListener {
  private final ChannelViewHolder owner;

  private ClickActionListener(ChannelViewHolder owner) {
    this.owner = owner;
  }

  public static AlertDialogFragment.DialogListener create(ChannelViewHolder owner) {
    return new ClickActionListener(owner);
  }

  @Override
  public void onClick(AlertDialogFragment alertDialogFragment, View view) {
    ChannelViewHolder.confirmUnfollow(this.owner, alertDialogFragment, view);
  }
}
