/*
 * Robolectric tests of the house interstitial ads. They cover loading the ad list from the served
 * config when the hub is online and caching that JSON, and showing an ad dialog over the editor
 * after the picker returns. They also cover opening the ad's link or toasting when nothing can
 * open it, logging a reason when the list is empty, and cycling through ads on repeated loads. The
 * static list PublisherInterstitial.ads is shared by the app and these tests, so each test sets it
 * first, through serveAds or directly, before driving any screen.
 */
package creative.tech.treecollage;

import static creative.tech.treecollage.ConfigTest.U;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.*;

import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.aaaaaa.pubads.*;
import creative.tech.treecollage.collage.activities.CollageEditingActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Sets ads to a served PNG per name n, linking to U+n. */
    static void serveAds(String... names) throws Exception {
        TestApp.serve();
        // Assigns a new list instead of clearing the old one, so no entries from an earlier test
        // or from the app remain.
        PublisherInterstitial.ads = new ArrayList<>();
        for (String n : names) {
            ConfigTest.png(n + ".png");
            // Each entry pairs the image U+n+".png" with the link U+n; for name "x" the link is
            // U+"x", which the editor test expects as the data of the ACTION_VIEW intent.
            PublisherInterstitial.ads.add(new PublisherAdEntry(U + n + ".png", U + n));
        }
    }

    /** Hub's Start, a template, then the picker's OK. */
    static Activity pickerReturnsOk() throws Exception {
        // Offline, so the hub takes no online path like the one in the first test, which refills
        // PublisherInterstitial.ads from the server.
        TestApp.online(false);
        Activity hub = TestApp.hub();
        hub.findViewById(R.id.ll_Start).performClick();
        Activity select = TestApp.next(hub);
        GridView grid = select.findViewById(R.id.list_4);
        // Picks the first template of the four-image grid; the picker intent it starts is the next
        // started activity used below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Hands RESULT_OK back for the picker's intent, which makes the template screen start the
        // editor and then the house ad.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        return select;
    }

    @Test
    public void onlineHubFillsHouseAdsFromServerTakingMissingKeysAsEmpty() throws Exception {
        serveAds();
        // The second data item is an empty object; it must still become an entry whose image URL
        // and link are both "" and not null, since "" + null would read "null".
        String json = "{\"status\":true,\"data\":[{\"image\":\"a.png\",\"link\":\"a\"},{}]}";
        TestApp.put("app_link/creative_tech_team_ads", json);
        TestApp.online(true);
        TestApp.hub();
        // The fetch is asynchronous, so the test polls until the list holds one entry per data
        // item, two here.
        TestApp.waitFor(() -> PublisherInterstitial.ads.size() == 2);
        PublisherAdEntry a = PublisherInterstitial.ads.get(0), b = PublisherInterstitial.ads.get(1);
        assertEquals("a.png a", a.getImageUrl() + " " + a.getLink());
        assertEquals("", b.getImageUrl() + b.getLink());
        // The response body is cached unchanged under the key "ads_json".
        assertEquals(json, AppConfig.readCachedJson(TestApp.context(), "ads_json"));
    }

    @Test
    public void houseAdShowsOverEditorAfterPickerAndOpensItsLink() throws Exception {
        serveAds("x");
        Activity select = pickerReturnsOk();
        // The editor is started first; the ad dialog comes after, so it is awaited rather than
        // read at once.
        assertEquals(CollageEditingActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ImageView image = ad.findViewById(R.id.iv_publisher_ad);
        image.performClick();
        Intent view = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(U + "x", view.getDataString());
        // From here Robolectric's package manager reports no activity for an intent, so the second
        // tap takes the fallback path and shows a toast.
        shadowOf(TestApp.context()).checkActivities(true);
        image.performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        ad.findViewById(R.id.txt_publisher_ad_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void noHouseAdsFailsWithReasonAndShowsNothing() throws Exception {
        PublisherInterstitial.ads = new ArrayList<>();
        pickerReturnsOk();
        // Lets any pending load attempt run to completion before the log and the dialog are
        // checked.
        TestApp.idle(Duration.ofSeconds(1));
        // The failure is logged under tag "error" with the message " No ads", leading space
        // included.
        assertEquals(" No ads", ShadowLog.getLogsForTag("error").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loadAdTakesEachAdInTurn() throws Exception {
        serveAds("a", "b");
        Activity hub = TestApp.hub();
        // Built directly on the hub, outside the editor flow, so only loadAd and show are
        // exercised.
        PublisherInterstitial ad = new PublisherInterstitial(hub);
        String[] links = new String[3];
        for (int i = 0; i < 3; i++) {
            ad.loadAd();
            TestApp.waitFor(ad::isLoaded);
            ad.show();
            // show consumes the loaded ad, so the next loadAd has to load again.
            assertFalse(ad.isLoaded());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_publisher_ad).performClick();
            links[i] = shadowOf(hub).getNextStartedActivity().getDataString();
        }
        assertNotEquals(links[0], links[1]);
        // Three loads over two ads give a, b, a in turn: the first and third links match and the
        // second differs, whichever ad comes first.
        assertEquals(links[0], links[2]);
    }
}
