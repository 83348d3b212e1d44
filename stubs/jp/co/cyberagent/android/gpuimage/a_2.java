// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Brightness filter. */
public class a_2 extends c {
    public final float brightness;
    public a_2(float brightness) {
        this.brightness = brightness;
    }
}
