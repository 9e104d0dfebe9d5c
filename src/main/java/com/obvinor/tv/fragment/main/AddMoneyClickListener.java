/*
 * Click handler for the add-money button in AbstractListFragment's dialog: it starts
 * AddMoneyActivity, using the fragment's weakly held activity as the context, then dismisses the
 * dialog.
 */
package com.obvinor.tv.fragment.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvinor.tv.activity.AddMoneyActivity;

final class AddMoneyClickListener implements View.OnClickListener {

    private final AbstractListFragment fragment;
    private final Dialog dialog;

    private AddMoneyClickListener(AbstractListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AbstractListFragment fragment, Dialog dialog) {
        return new AddMoneyClickListener(fragment, dialog);
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(
                new Intent((Context) fragment.activityRef.get(), AddMoneyActivity.class));
        // Dismissal comes after startActivity, so if starting the activity throws, the dialog
        // stays open.
        dialog.dismiss();
    }
}
