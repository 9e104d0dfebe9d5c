/*
 * A dialog style listener that passes its owner holder and all four dialog text views to
 * ChannelViewHolder.styleUnfollowButton. The private constructor leaves create as the only way to
 * get one.
 */
package unnamed;

import android.widget.TextView;

final class TextStyleListener implements AlertDialogFragment.OnDialogStyleListener {
  private final ChannelViewHolder owner;

  private TextStyleListener(ChannelViewHolder owner) {
    this.owner = owner;
  }

  public static AlertDialogFragment.OnDialogStyleListener create(ChannelViewHolder owner) {
    return new TextStyleListener(owner);
  }

  @Override
  public void onStyle(TextView title, TextView content, TextView positiveButton, TextView negativeButton) {
    ChannelViewHolder.styleUnfollowButton(this.owner, title, content, positiveButton, negativeButton);
  }
}
