// Stand-in for the Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served here), with only what the app calls. It loads an image from a Uri, shows it fitted to
// the view with the crop window over it, lets the user drag out the crop window with a finger (the
// whole image until then), and crops the bitmap to that window. Loading and cropping run off the
// main thread; their listeners are called on it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private OnSetImageUriCompleteListener setImageUriListener;
    private OnCropImageCompleteListener cropImageListener;
    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final Rect cropRect = new Rect();
    private float downX, downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        shadePaint.setColor(0x99000000);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageListener = listener;
    }

    /** Loads the image; the crop window starts as the whole image. */
    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap loaded = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // Decodes at full size with no EXIF rotation, where the library samples large
                // images down to fit and turns them upright by their EXIF orientation.
                loaded = BitmapFactory.decodeStream(in);
                if (loaded == null) {
                    error = new IllegalArgumentException("Not an image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            Bitmap result = loaded;
            Exception failure = error;
            mainHandler.post(() -> {
                if (result != null) {
                    bitmap = result;
                    // The library starts the window inset from the image edges by its initial
                    // padding ratio rather than covering the whole image.
                    cropRect.set(0, 0, result.getWidth(), result.getHeight());
                    invalidate();
                }
                if (setImageUriListener != null) {
                    setImageUriListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    /** Crops the loaded image to the crop window and hands the result to the crop listener. */
    public void getCroppedImageAsync() {
        Bitmap source = bitmap;
        Rect rect = new Rect(cropRect);
        new Thread(() -> {
            CropResult result;
            try {
                if (source == null) {
                    throw new IllegalStateException("No image loaded");
                }
                result = new CropResult(Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height()), null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            CropResult done = result;
            mainHandler.post(() -> {
                // With no crop listener the result is dropped, where the library throws
                // IllegalArgumentException from getCroppedImageAsync when no listener is set.
                if (cropImageListener != null) {
                    cropImageListener.onCropImageComplete(this, done);
                }
            });
        }).start();
    }

    /** Fits the bitmap into the view, centred. */
    private void updateMatrix() {
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF(cropRect);
        imageMatrix.mapRect(image);
        imageMatrix.mapRect(crop);
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        canvas.drawRect(crop, borderPaint);
    }

    /** A drag from one corner to the other sets the crop window; a tap leaves it as it was. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                updateMatrix();
                Matrix toBitmap = new Matrix();
                imageMatrix.invert(toBitmap);
                float[] points = {downX, downY, event.getX(), event.getY()};
                toBitmap.mapPoints(points);
                Rect chosen = new Rect(clamp(Math.min(points[0], points[2]), bitmap.getWidth()),
                        clamp(Math.min(points[1], points[3]), bitmap.getHeight()),
                        clamp(Math.max(points[0], points[2]), bitmap.getWidth()),
                        clamp(Math.max(points[1], points[3]), bitmap.getHeight()));
                if (chosen.width() > 0 && chosen.height() > 0) {
                    cropRect.set(chosen);
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap, or the error that stopped the crop. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }
}
