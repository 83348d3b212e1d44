package creative.tech.treecollage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import configserver.ConfigServer;

import java.io.File;
import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host, Robolectric: `mvn test -Dtest=StartApp`. Serves stubs/config with the
 * config stand-in, launches the launcher as a device would and saves a PNG of each screen it
 * reaches in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigServer.start(new File("stubs/config"), Uri.parse(TestApp.context().getString(R.string.config_base_url)).getPort());
        shadowOf(TestApp.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TestApp.online(true);
        Activity splash = TestApp.launch();
        System.out.println("Saved " + TestApp.screenshot(splash, new File("target/screens/1-splash-screen.png")));
        TestApp.idle(Duration.ofSeconds(4));
        Activity hub = TestApp.next(splash);
        TestApp.idle(Duration.ofMillis(100));
        RecyclerView rv = hub.findViewById(R.id.rv_splash_apps);
        TestApp.waitFor(() -> rv.getChildCount() == 3 && IntStream.range(0, 3).allMatch(i ->
                shadowOf(((ImageView) rv.getChildAt(i).findViewById(R.id.imgLogo)).getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher));
        // Glide cross-fades each icon in from its placeholder; the first draw starts the fade.
        TestApp.screenshot(hub, new File("target/screens/2-hub.png"));
        TestApp.idle(Duration.ofSeconds(1));
        System.out.println("Saved " + TestApp.screenshot(hub, new File("target/screens/2-hub.png")));
    }
}
