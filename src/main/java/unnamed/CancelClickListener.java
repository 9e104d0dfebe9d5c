/*
 * Stateless shared dialog listener whose click only dismisses the dialog; PrivateMessageViewHolder
 * sets it as the reply dialog's negative button.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements AlertDialogFragment.DialogListener {
	private static final CancelClickListener INSTANCE = new CancelClickListener();

	private CancelClickListener() {
	}

	public static AlertDialogFragment.DialogListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(AlertDialogFragment dialog, View view) {
		dialog.dismiss();
	}

}
