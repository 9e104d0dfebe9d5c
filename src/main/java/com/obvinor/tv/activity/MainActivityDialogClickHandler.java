/*
 * Click listener that remembers one AlertDialog and, when clicked, passes it with the view to
 * MainActivity.dismissUploadDialog. Unlike the other MainActivity handlers, it keeps no activity
 * reference.
 */
package com.obvinor.tv.activity;

import android.app.AlertDialog;
import android.view.View;

final class MainActivityDialogClickHandler implements View.OnClickListener {
    private final AlertDialog dialog;

    private MainActivityDialogClickHandler(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new MainActivityDialogClickHandler(dialog);
    }

    @Override
    public void onClick(View view) {
        MainActivity.dismissUploadDialog(dialog, view);
    }
}
