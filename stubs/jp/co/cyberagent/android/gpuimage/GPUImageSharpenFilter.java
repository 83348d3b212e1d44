// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Sharpness filter. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    public final float sharpness;
    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }
}
