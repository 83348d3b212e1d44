// Stand-in for GPUImage (a GL renderer that needs a GPU, not rebuilt here): shows the bitmap unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {
    /** Save callback. */
    public interface c {
        void a(Uri uri);
    }

    private Bitmap bitmap;
    private jp.co.cyberagent.android.gpuimage.c filter;

    public GPUImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImage(Bitmap b) {
        bitmap = b;
        setImageBitmap(b);
    }

    /** Kept, not applied (no GPU). */
    public void setFilter(jp.co.cyberagent.android.gpuimage.c f) { filter = f; }

    public jp.co.cyberagent.android.gpuimage.c getFilter() { return filter; }

    /** Saves the shown bitmap (unfiltered) as JPEG under Pictures/folder/fileName, then reports its Uri on the main thread. */
    public void a(String folder, String fileName, final c listener) {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.a(Uri.fromFile(file)); }
        });
    }
}
