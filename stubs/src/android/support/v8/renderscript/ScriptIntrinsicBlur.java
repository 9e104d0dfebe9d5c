// Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur (see RenderScript.java): a box
// blur in plain Java, one horizontal and one vertical pass of the given radius over each ARGB
// channel, instead of the native Gaussian kernel.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * Any element is accepted here, while the library rejects elements other than 8-bit ones.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Nothing native is held here, so there is nothing to free. */
    public void destroy() {
    }

    public void forEach(Allocation output) {
        // The radius is rounded to whole pixels, so 2.4 blurs like 2, unlike the library's
        // fractional radius.
        int w = input.width, h = input.height, r = Math.round(radius);
        int[] pass = new int[w * h];
        blur(input.pixels, pass, w, h, r, 1, w);
        blur(pass, output.pixels, h, w, r, w, 1);
    }

    // Averages each pixel with its r neighbours on both sides along one direction; step is the
    // index distance between neighbours along the line, lineStep between the starts of lines.
    private static void blur(int[] src, int[] dst, int length, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
