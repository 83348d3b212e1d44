// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Temperature filter. */
public class j extends c {
    public final float temperature;
    public final int uniformLocation;
    public j(float temperature, int uniformLocation) {
        this.temperature = temperature;
        this.uniformLocation = uniformLocation;
    }
}
