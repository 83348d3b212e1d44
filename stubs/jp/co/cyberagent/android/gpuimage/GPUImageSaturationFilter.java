// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Saturation filter. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public final float saturation;
    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
