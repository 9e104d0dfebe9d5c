/*
 * Button listener bound to an activity and one AlertDialog. A click forwards both, with the
 * clicked view, to MainActivity.requestStorageForUpload. It has the same layout as
 * MainActivityDialogCancelHandler and differs only in the method called.
 */
package com.obvinor.tv.activity;

import android.app.AlertDialog;
import android.view.View;

final class MainActivityTwoDialogClickHandler implements View.OnClickListener {
    private final MainActivity owner;
    private final AlertDialog dialog;

    private MainActivityTwoDialogClickHandler(MainActivity owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MainActivity owner, AlertDialog dialog) {
        return new MainActivityTwoDialogClickHandler(owner, dialog);
    }

    @Override
    public void onClick(View view) {
        MainActivity.requestStorageForUpload(owner, dialog, view);
    }
}
