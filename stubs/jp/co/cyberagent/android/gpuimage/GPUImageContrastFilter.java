// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Contrast filter. */
public class GPUImageContrastFilter extends GPUImageFilter {
    public final float contrast;
    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
