/*
 * Shared, stateless dialog handler that only dismisses the dialog. It serves as the cancel button
 * of the friend confirmation.
 */
package unnamed;

import android.view.View;

final class DismissListener implements AlertDialogFragment.DialogListener {

    private static final DismissListener INSTANCE = new DismissListener();

    private DismissListener() {
    }

    public static AlertDialogFragment.DialogListener instance() {
        return INSTANCE;
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        dialog.dismiss();
    }
}
