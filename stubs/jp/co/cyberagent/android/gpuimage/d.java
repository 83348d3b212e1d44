// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Tone (highlights) filter. */
public class d extends c {
    public final float tone;
    public final int uniformLocation;
    public d(float tone, int uniformLocation) {
        this.tone = tone;
        this.uniformLocation = uniformLocation;
    }
}
