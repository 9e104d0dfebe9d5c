/*
 * Loads the given image into a CropImageView, crops it asynchronously when the crop button is
 * tapped, and returns the saved file's Uri. The library callbacks go through listener objects that
 * call the static handlers here. handleCropResult forwards to onCropped only while the activity is
 * alive.
 */
package com.obvinor.tv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obvinor.tv.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LoginActivity;

/**
 * Crops the picture whose Uri comes in the "LINK" extra (the upload's thumbnail). The cropped
 * picture is saved as a JPEG file, whose file Uri goes back in the "LINK" extra of the result.
 */
public class CropImageActivity extends LoginActivity {

    private CropImageView cropImageView;
    private View cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setupToolbar();
        setTitleText(getString(R.string.crop_title));
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setOnSetImageUriCompleteListener(CropImageCompletionListener.getInstance());
        // Both listeners are attached before the image load starts, so no load or crop result is
        // missed.
        cropImageView.setOnCropImageCompleteListener(CropImageMoveListener.create(this));
        cropView = findViewById(R.id.btn_crop);
        cropView.setOnClickListener(v -> {
            // Stays disabled until onCropped runs, so only one crop is in progress at a time.
            cropView.setEnabled(false);
            cropImageView.getCroppedImageAsync();
        });
        String link = getIntent().getStringExtra("LINK");
        if (link == null) {
            // With no source the screen closes without setting a result, so the caller sees
            // RESULT_CANCELED.
            finish();
            return;
        }
        cropImageView.setImageUriAsync(Uri.parse(link));
    }

    private void onCropped(CropImageView.CropResult result) {
        cropView.setEnabled(true);
        if (!result.isSuccessful()) {
            showMessage(getString(R.string.crop_error));
            return;
        }
        // The timestamp gives each crop its own file in the app's cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90.
            result.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showMessage(getString(R.string.crop_error));
            // A write failure leaves the screen open with the button enabled, so the user can crop
            // again.
            return;
        }
        Intent data = new Intent();
        data.putExtra("LINK", Uri.fromFile(file).toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /** The picture could not be loaded (error is null when it was). */
    static void reportImageLoadError(CropImageView view, Uri uri, Exception error) {
        // Only a non-null error is reported; a successful load shows nothing.
        if (error != null) {
            Toast.makeText(view.getContext(), R.string.crop_load_error, Toast.LENGTH_SHORT).show();
        }
    }

    static void handleCropResult(CropImageActivity activity, CropImageView view, CropImageView.CropResult result) {
        if (!activity.isDestroyed()) {
            activity.onCropped(result);
        }
    }
}
