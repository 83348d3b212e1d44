// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Saturation filter. */
public class g extends c {
    public final float saturation;
    public g(float saturation) {
        this.saturation = saturation;
    }
}
