/*
 * Button listener tied to one AlertDialog. A click forwards the activity, that dialog and the
 * clicked view to MainActivity.startStreamingWithPermissions.
 */
package com.obvinor.tv.activity;

import android.app.AlertDialog;
import android.view.View;

final class MainActivityDialogCancelHandler implements View.OnClickListener {
    private final MainActivity owner;
    /**
     * Fixed at creation, so the static handler always acts on the dialog the caller chose when
     * building the listener.
     */
    private final AlertDialog dialog;

    private MainActivityDialogCancelHandler(MainActivity owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MainActivity owner, AlertDialog dialog) {
        return new MainActivityDialogCancelHandler(owner, dialog);
    }

    @Override
    public void onClick(View view) {
        MainActivity.startStreamingWithPermissions(owner, dialog, view);
    }
}
