// Stand-in for android.support.v8.renderscript.Element (see RenderScript.java). Only U8_4, the
// ARGB_8888 pixel element, is used.
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    /**
     * Describes no type, unlike the library.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
