/*
 * Binds CameraFragment's comment list and comment input fields: bind looks up each required view
 * by its numeric id, casts it to the field's type and assigns it, and unbind clears both fields so
 * the fragment drops its view references.
 */
package com.obvinor.tv.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131821062, "field 'mRecyclerViewComment'");
        target.mRecyclerViewComment = finder.castView(view, 2131821062, "field 'mRecyclerViewComment'");
        view = finder.findRequiredView(source, 2131821063, "field 'mEdtEnterComment'");
        target.mEdtEnterComment = finder.castView(view, 2131821063, "field 'mEdtEnterComment'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerViewComment = null;
        target.mEdtEnterComment = null;
    }
}
