/*
 * Robolectric tests of the hub screen's remote configuration. They cover app lists and house ads
 * loaded from a local server at U or from cached JSON, the account link, reloads on connectivity
 * changes, a one-time image download, and how the loader treats bad answers. Before each test the
 * AppConfig and PublisherInterstitial statics are reset, since they outlive activities, and after
 * each test TestApp's server is stopped. Helpers build app-list JSON, write icon files and open
 * the hub online.
 */
package creative.tech.treecollage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.os.Environment;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import creative.tech.treecollage.aaaaaa.activities.SplashActivity;
import creative.tech.treecollage.aaaaaa.parser.*;
import creative.tech.treecollage.aaaaaa.pubads.PublisherInterstitial;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    static final String U = "http://localhost:8765/";

    /**
     * Without this reset, static lists would carry entries from the previous test into the next
     * one's assertions.
     */
    @Before
    public void reset() {
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.apps = new ArrayList<>();
        AppConfig.acLink = null;
        PublisherInterstitial.ads = new ArrayList<>();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** An app list answer: each name n with icon i/n.png and link U+n. */
    static String apps(String... names) {
        String data = "";
        for (String n : names) data += ",{'name':'" + n + "','icon':'" + U + "i/" + n + ".png','link':'" + U + n + "'}";
        // Quotes are written as apostrophes and then swapped for double quotes, and replaceFirst
        // drops the comma before the first entry. apps("P", "Q") gives data with P then Q, each
        // linking to U plus its name, while apps() gives an empty data array.
        return ("{'status':true,'ac_link':'" + U + "ac','data':[" + data.replaceFirst(",", "") + "]}").replace('\'', '"');
    }

    static void png(String path) throws Exception {
        File f = new File(TestApp.folder, path);
        f.getParentFile().mkdirs();
        // An 8 by 8 PNG is enough for an icon to count as loaded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    static void cache(String key, String json) {
        AppConfig.cacheJson(TestApp.context(), key, json);
    }

    static Activity onlineHub(String... names) throws Exception {
        // Starts the server only if none is running, so a test may call serve and put other
        // answers before calling this.
        if (TestApp.server == null) TestApp.serve();
        for (String n : names) png("i/" + n + ".png");
        TestApp.put("app_link/creative_tech_team_splash", apps(names));
        TestApp.online(true);
        return TestApp.hub();
    }

    static String name(ViewGroup list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString();
    }

    static boolean iconLoaded(RecyclerView rv, int i) {
        ImageView v = rv.getChildAt(i).findViewById(R.id.imgLogo);
        // An icon that still shows the launcher placeholder has not yet been replaced by a served
        // image.
        return shadowOf(v.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
    }

    @Test
    public void onlineHubShowsServedAppsWithIconsAndOpensTheirLinks() throws Exception {
        // Names no other test loads: Glide outlives a test, and a load cut off by its end never ends.
        Activity hub = onlineHub("P", "Q");
        RecyclerView rv = hub.findViewById(R.id.rv_splash_apps);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        TestApp.waitFor(() -> rv.getChildCount() == 2 && iconLoaded(rv, 0) && iconLoaded(rv, 1));
        assertEquals("PQ", name(rv, 0) + name(rv, 1));
        rv.getChildAt(1).performClick();
        Intent view = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(U + "Q", view.getDataString());
        // With activity checks on, an Intent that no activity resolves fails to start, which leads
        // the hub to its no-Play-Store toast.
        shadowOf(TestApp.context()).checkActivities(true);
        rv.getChildAt(1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineHubShowsCachedAppsBannerAndHouseAds() throws Exception {
        cache("splash_json", apps("A"));
        // While offline, house ads come only from this cache.
        cache("ads_json", "{\"status\":true,\"data\":[{\"image\":\"i\",\"link\":\"x\"}]}");
        TestApp.online(false);
        Activity hub = TestApp.hub();
        RecyclerView rv = hub.findViewById(R.id.rv_splash_apps);
        TestApp.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("A", name(rv, 0));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner).getVisibility());
        assertEquals("x", PublisherInterstitial.ads.get(0).getLink());
    }

    @Test
    public void accountButtonOpensAcLinkOnlineAndToastsOffline() throws Exception {
        Activity hub = onlineHub();
        TestApp.waitFor(() -> AppConfig.acLink != null);
        hub.findViewById(R.id.ll_Mycreation).performClick();
        assertEquals(U + "ac", shadowOf(hub).getNextStartedActivity().getDataString());
        TestApp.online(false);
        hub.findViewById(R.id.ll_Mycreation).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectivityChangeReloadsHubAndExitListFromServerOrStatusTrueCache() throws Exception {
        TestApp.serve();
        TestApp.put("app_link/creative_tech_team_exit", apps("E"));
        Activity hub = onlineHub("A");
        RecyclerView rv = hub.findViewById(R.id.rv_splash_apps);
        TestApp.waitFor(() -> rv.getChildCount() == 1 && AppConfig.apps.size() == 1);
        // Online, the banner stays hidden; it shows only on the offline path.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.banner).getVisibility());
        // Changed before the back press, so the exit screen's own fetch shows E and F.
        TestApp.put("app_link/creative_tech_team_exit", apps("E", "F"));
        hub.onBackPressed();
        ViewGroup grid = TestApp.next(hub).findViewById(R.id.rvAppList);
        TestApp.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("F", name(grid, 1));

        cache("splash_json", apps("C", "D"));
        cache("exit_json", apps("G"));
        TestApp.online(false);
        // Going offline makes both the hub and the still-open exit list reload from their caches.
        TestApp.waitFor(() -> rv.getChildCount() == 2 && grid.getChildCount() == 1);
        assertEquals("D", name(rv, 1));
        assertEquals("G", name(grid, 0));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner).getVisibility());
        // A cached answer with status false must not replace the list on screen, so G stays after
        // idling.
        cache("exit_json", apps("H").replace("true", "false"));
        TestApp.online(false);
        TestApp.idle(Duration.ofSeconds(1));
        assertEquals("G", name(grid, 0));
    }

    @Test
    public void firstOnlineLaunchDownloadsTheImageOnce() throws Exception {
        TestApp.serve();
        TestApp.put("images/Tree Collage.jpg", "jpeg");
        ConnectivityManager cm = TestApp.context().getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Offline, the first launch records gm as 0 and downloads nothing. The next online launch
        // sets gm to 1 and writes the served body into the Tree Collage folder.
        TestApp.online(false);
        TestApp.hub();
        assertEquals("0", gm());
        shadowOf(cm).setActiveNetworkInfo(net);
        TestApp.hub();
        assertEquals("1", gm());
        File file = new File(Environment.getExternalStorageDirectory(), "Tree Collage/Tree Collage.jpg");
        TestApp.waitFor(file::exists);
        assertEquals("jpeg", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // With gm already 1, a third launch must not fetch the image again, even though the file
        // is gone.
        file.delete();
        RecyclerView rv = TestApp.hub().findViewById(R.id.rv_splash_apps);
        // loadContent's fetches queue behind a download started in onCreate.
        TestApp.waitFor(() -> rv.getAdapter() != null);
        assertFalse(file.exists());
    }

    static String gm() {
        return TestApp.context().getSharedPreferences(TestApp.context().getPackageName(), 0).getString("gm", null);
    }

    /** The hub's list after fetchLink gets body (null: a 404). */
    static ArrayList<AppEntry> fetch(Activity hub, String body) throws Exception {
        if (body != null) TestApp.put("t", body);
        // Cleared so that its becoming non-null marks the end of this fetch.
        AppConfig.splashApps = null;
        // The path "none" was never put, so the server answers with a 404.
        new AppConfigLoader().fetchLink((SplashActivity) hub, body == null ? "none" : "t", false);
        TestApp.waitFor(() -> AppConfig.splashApps != null);
        return AppConfig.splashApps;
    }

    @Test
    public void loaderGivesEmptyListForBadAnswersAndEmptyValuesForMissingKeys() throws Exception {
        TestApp.serve();
        Activity hub = TestApp.hub();
        AppConfig.acLink = "old";
        AppEntry e = fetch(hub, "{\"status\":true,\"data\":[{}]}").get(0);
        // Missing keys read as empty strings, and an answer without ac_link leaves the old account
        // link in place.
        assertEquals("", e.getName() + e.getIconUrl() + e.getLink());
        assertEquals("old", AppConfig.acLink);
        for (String bad : new String[] {"{\"status\":true,\"data\":[]}", apps("A").replace("true", "false"),
                apps("A").replace("\"status\":true,", ""), "{\"status\":true}", "not json", null}) {
            assertEquals(0, fetch(hub, bad).size());
        }
        // The raw body is cached even when it can't be parsed, and the final 404 leaves that cache
        // untouched.
        assertEquals("not json", AppConfig.readCachedJson(TestApp.context(), "splash_json"));
    }
}
