// Stand-in for the RenderScript support library (android.support.v8.renderscript, renderscript-v8
// came from the SDK build-tools with native libraries and is not served). Used only by
// com.obvinor.view.blur.BlurBitmap; the work is done in plain Java by ScriptIntrinsicBlur.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    /**
     * Makes no native context, unlike the library; context ignored.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native is held here, so there is nothing to free. */
    public void destroy() {
    }
}
