// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Brightness filter. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public final float brightness;
    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }
}
