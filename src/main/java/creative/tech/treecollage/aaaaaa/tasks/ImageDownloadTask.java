/*
 * Downloads baseUrl + "images/<encoded name>.jpg" on a background thread and writes it to
 * <external storage>/<app_name>/<name>.jpg, creating the folder as needed. Failures are only
 * logged, and the result is always null.
 */
package creative.tech.treecollage.aaaaaa.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import creative.tech.treecollage.R;
import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.aaaaaa.parser.AppConfigLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the image named after the app from the config server into the app's folder on
 * external storage, as appName.jpg.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "ImageDownloadTask";
    private final Context context;

    public ImageDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appNames) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        File file = new File(folder, appNames[0] + ".jpg");
        try {
            // Uri.encode escapes the name for the URL, while the file name uses it unescaped. The
            // download finishes before the folder or file is touched, so a failed download leaves
            // any existing file as it was.
            byte[] image = AppConfigLoader.download(AppConfig.getInstance(context).baseUrl + "images/" + Uri.encode(appNames[0]) + ".jpg");
            // The mkdirs result is ignored. If the folder cannot be made, FileOutputStream throws
            // and the error is logged.
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
            } catch (IOException e) {
                // A partly written file is deleted before rethrowing, so no truncated image stays
                // behind.
                file.delete();
                throw e;
            }
        } catch (IOException e) {
            Log.e(TAG, "doInBackground: " + e);
        }
        return null;
    }
}
