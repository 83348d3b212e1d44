// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Hue filter. */
public class GPUImageHueFilter extends GPUImageFilter {
    public final float hue;
    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }
}
