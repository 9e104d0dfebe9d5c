/*
 * Click handler that only dismisses the dialog it was created with; AbstractListFragment attaches
 * it to the dialog's second button.
 */
package com.obvinor.tv.fragment.main;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    private DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new DialogDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
