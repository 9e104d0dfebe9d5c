/*
 * Stateless shared dialog listener that only dismisses the dialog; PrivateMessageViewHolder uses
 * it as the remove dialog's negative button.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements AlertDialogFragment.DialogListener {
	private static final DismissClickListener INSTANCE = new DismissClickListener();

	private DismissClickListener() {}

	public static AlertDialogFragment.DialogListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onClick(AlertDialogFragment dialog, View view) {
		dialog.dismiss();
	}

}
