/*
 * Confirm button of the remove dialog. It sets the holder's removeMode before sending action 3, so
 * the reply handled by MessageUpdateRunnable removes the row, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class RemoveClickListener implements AlertDialogFragment.DialogListener {
	private final PrivateMessageViewHolder owner;

	private RemoveClickListener(PrivateMessageViewHolder owner) {
		this.owner = owner;
	}

	public static AlertDialogFragment.DialogListener create(PrivateMessageViewHolder owner) {
		return new RemoveClickListener(owner);
	}

	@Override
	public void onClick(AlertDialogFragment dialog, View view) {
		owner.removeMode = true;
		owner.sendRequest(3);
		dialog.dismiss();
	}

}
