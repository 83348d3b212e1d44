// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Sharpness filter. */
public class h extends c {
    public final float sharpness;
    public h(float sharpness) {
        this.sharpness = sharpness;
    }
}
