// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Tone filter: shadows (tone) and highlights. */
public class d extends c {
    public final float tone;
    public final float highlights;
    public d(float tone, float highlights) {
        this.tone = tone;
        this.highlights = highlights;
    }
}
