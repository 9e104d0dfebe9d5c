/*
 * Routes the cropper library's crop-complete event to the static
 * CropImageActivity.handleCropResult, together with the CropImageActivity captured at creation.
 */
package com.obvinor.tv.activity;

import com.theartofdev.edmodo.cropper.CropImageView;

final class CropImageMoveListener implements CropImageView.OnCropImageCompleteListener {
    /**
     * Passed first to the static handler so it knows which activity the result belongs to; held as
     * a strong reference for the listener's lifetime.
     */
    private final CropImageActivity activity;

    private CropImageMoveListener(CropImageActivity activity) {
        this.activity = activity;
    }

    public static CropImageView.OnCropImageCompleteListener create(CropImageActivity activity) {
        return new CropImageMoveListener(activity);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        CropImageActivity.handleCropResult(activity, view, result);
    }
}
