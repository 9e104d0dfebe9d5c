package com.obvinor.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/**
 * Helper class that can blur bitmaps.
 */
public class BlurBitmap {
    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts; higher values throw.
     */
    private static final float BLUR_RADIUS = 25f;
    /**
     * At 0.4, a 1000x500 image is blurred at 400x200, which cuts the work and widens the blur seen
     * when scaled back up.
     */
    private static final float BITMAP_SCALE = 0.4f;

    /**
     * Return a blurred, scaled-down copy of the given bitmap.
     *
     * @param context The context used to create the RenderScript.
     * @param image   The bitmap to blur.
     * @return A blurred bitmap.
     */
    static Bitmap blur(Context context, Bitmap image) {
        // A source image under 2 pixels on a side rounds to 0, and createScaledBitmap throws for a
        // size of 0.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Only gives the output allocation a target of the same size and config; its pixels are
        // overwritten by copyTo.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 matches ARGB_8888 bitmaps; other bitmap configs don't match this element.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        //Set the radius of the blur
        script.setRadius(BLUR_RADIUS);

        //Start the ScriptIntrinisicBlur
        script.setInput(tmpIn);
        script.forEach(tmpOut);

        //Copy the output to the blurred bitmap
        tmpOut.copyTo(outputBitmap);

        tmpIn.destroy();
        tmpOut.destroy();
        script.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
