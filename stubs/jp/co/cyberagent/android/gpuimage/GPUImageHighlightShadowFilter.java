// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Tone filter: shadows (the tone) and highlights. */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    public final float shadows;
    public final float highlights;
    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }
}
