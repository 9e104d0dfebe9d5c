/*
 * Adapts the cropper library's image-load completion event to
 * CropImageActivity.reportImageLoadError, passing the view, URI and exception through unchanged.
 */
package com.obvinor.tv.activity;

import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

final class CropImageCompletionListener implements CropImageView.OnSetImageUriCompleteListener {
    /**
     * The listener has no fields and targets a static method, so one shared instance serves all
     * callers without holding any activity.
     */
    private static final CropImageCompletionListener INSTANCE = new CropImageCompletionListener();

    private CropImageCompletionListener() {
    }

    public static CropImageView.OnSetImageUriCompleteListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        CropImageActivity.reportImageLoadError(view, uri, error);
    }
}
