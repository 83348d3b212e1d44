// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): no GL program is built.
package jp.co.cyberagent.android.gpuimage;

public class k {
    /** Would compile a GL program; there is no GL here, so 0. */
    public static int a(String vertexShader, String fragmentShader) { return 0; }
}
