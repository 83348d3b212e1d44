// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Hue filter. */
public class e extends c {
    public final float hue;
    public e(float hue) {
        this.hue = hue;
    }
}
