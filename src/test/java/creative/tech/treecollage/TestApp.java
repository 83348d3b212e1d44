package creative.tech.treecollage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launches the app as the device does and serves the config stand-in for the tests. */
public final class TestApp {
    static HttpServer server;
    static File folder;

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the config stand-in on the port of the app's base URL, serving an empty folder. */
    static File serve() throws Exception {
        folder = Files.createTempDirectory("config").toFile();
        server = ConfigServer.start(folder, Uri.parse(context().getString(R.string.config_base_url)).getPort());
        return folder;
    }

    static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Writes a file that the stand-in serves under path. */
    static void put(String path, String body) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes("UTF-8"));
    }

    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
        // The sticky broadcast a device keeps; each registration of the app's receiver gets it.
        context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Resolves the launcher from the manifest and starts it. */
    static Activity launch() throws Exception {
        Context c = context();
        return start(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
    }

    /** Starts the launcher and lets time pass until it opens the hub, then starts the hub. */
    static Activity hub() throws Exception {
        Activity splash = launch();
        idle(Duration.ofSeconds(4));
        return next(splash);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from started last. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until the condition holds, as background work (HTTP, decoding) ends. */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Saves a picture of what the activity shows (needs NATIVE graphics to have pixels). */
    static File screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
