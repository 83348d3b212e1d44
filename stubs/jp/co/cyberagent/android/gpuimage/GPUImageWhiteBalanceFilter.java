// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Temperature filter. */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    public final float temperature;
    public final float tint;
    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }
}
