// Stand-in for android.support.v8.renderscript.Allocation (see RenderScript.java): holds a copy of
// a bitmap's ARGB pixels, which ScriptIntrinsicBlur reads and writes.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * The RenderScript context is ignored here; the library binds the allocation to it.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(bitmap);
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Nothing native is held here, so there is nothing to free. */
    public void destroy() {
    }
}
