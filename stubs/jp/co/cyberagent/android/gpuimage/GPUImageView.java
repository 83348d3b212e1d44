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
    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private Bitmap bitmap;
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImage(Bitmap b) {
        bitmap = b;
        setImageBitmap(b);
    }

    /** Kept, not applied (no GPU). */
    public void setFilter(GPUImageFilter f) { filter = f; }

    public GPUImageFilter getFilter() { return filter; }

    /** Saves the shown bitmap (unfiltered) as JPEG under Pictures/folder/fileName, then reports its Uri on the main thread. */
    public void saveToPictures(String folder, String fileName, final OnPictureSavedListener listener) {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onPictureSaved(Uri.fromFile(file)); }
        });
    }
}
