// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): filters only keep their values.
package jp.co.cyberagent.android.gpuimage;

/** Filter base class. */
public class GPUImageFilter {}
