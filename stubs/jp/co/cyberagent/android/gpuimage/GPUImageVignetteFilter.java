// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/** Vignette filter. */
public class GPUImageVignetteFilter extends GPUImageFilter {
    public final PointF center;
    public final float[] color;
    public final float start;
    public final float end;
    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
