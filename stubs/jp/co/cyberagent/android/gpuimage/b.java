// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Contrast filter. */
public class b extends c {
    public final float contrast;
    public b(float contrast) {
        this.contrast = contrast;
    }
}
