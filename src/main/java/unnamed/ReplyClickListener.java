/*
 * Reply button of the message dialog: opens the send dialog for the holder's currently bound
 * message, then dismisses this dialog.
 */
package unnamed;

import android.view.View;

final class ReplyClickListener implements AlertDialogFragment.DialogListener {
	private final PrivateMessageViewHolder owner;

	private ReplyClickListener(PrivateMessageViewHolder owner) {
		this.owner = owner;
	}

	public static AlertDialogFragment.DialogListener create(PrivateMessageViewHolder owner) {
		return new ReplyClickListener(owner);
	}

	@Override
	public void onClick(AlertDialogFragment dialog, View view) {
		owner.showReplyDialog(owner.item);
		dialog.dismiss();
	}
}
