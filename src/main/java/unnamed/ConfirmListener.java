/*
 * Positive-button handler for the unfriend confirmation dialog. It sends friend action type 2 for
 * the holder's item, the type used for a current friend, and then closes the dialog.
 */
package unnamed;

import android.view.View;

final class ConfirmListener implements AlertDialogFragment.DialogListener {

    private final FriendViewHolder owner;

    private ConfirmListener(FriendViewHolder owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(FriendViewHolder owner) {
        return new ConfirmListener(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        owner.requestFriendAction(2);
        dialog.dismiss();
    }
}
