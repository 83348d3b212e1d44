/*
 * Robolectric tests of the exit screen, which opens when back is pressed on the hub. Before each
 * test the local server gets an icon, a privacy page and an exit list of two apps, the second with
 * an empty icon. Setup then waits for the hub to load both apps, keeps that list object, and
 * captures the Intent and activity that back opens. The tests cover tapping apps, the yes and no
 * buttons with the result they pass back to the hub, and the privacy page.
 */
package creative.tech.treecollage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import creative.tech.treecollage.aaaaaa.parser.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    static final String BASE = "http://localhost:8765/";
    Activity hub, exit;
    Intent exitIntent;
    /**
     * The list the hub loaded. Once AppConfig.apps holds a different object, the exit screen has
     * fetched its own copy.
     */
    Object loaded;

    @Before
    public void openExit() throws Exception {
        TestApp.serve();
        Files.copy(new File("stubs/config/icons/love.png").toPath(), new File(TestApp.folder, "love.png").toPath());
        TestApp.put("privacy.html", "Privacy");
        TestApp.put("app_link/creative_tech_team_exit", "{\"status\":true,\"privacy_link\":\"" + BASE + "privacy.html\",\"data\":["
                + "{\"name\":\"Love\",\"icon\":\"" + BASE + "love.png\",\"link\":\"market://details?id=love\"},"
                + "{\"name\":\"City\",\"icon\":\"\",\"link\":\"market://details?id=city\"}]}");
        AppConfig.apps = new ArrayList<>();
        AppConfig.privacyLink = null;
        TestApp.online(true);
        hub = TestApp.hub();
        TestApp.waitFor(() -> AppConfig.apps.size() == 2);
        loaded = AppConfig.apps;
        hub.onBackPressed();
        // Kept so the exit screen's result can be fed back to the hub by hand.
        exitIntent = shadowOf(hub).peekNextStartedActivity();
        exit = TestApp.next(hub);
    }

    @After
    public void stop() {
        TestApp.stop();
    }

    @Test
    public void listShowsAppsAndTapOpensLink() throws Exception {
        ViewGroup grid = exit.findViewById(R.id.rvAppList);
        TestApp.waitFor(() -> AppConfig.apps != loaded);
        View love = grid.getChildAt(0);
        assertEquals("Love", ((TextView) love.findViewById(R.id.txtName)).getText().toString());
        ImageView icon = love.findViewById(R.id.ivApp);
        TestApp.idle(Duration.ofMillis(100));
        // Waits for the served icon, 64 px wide, to replace whatever was shown first.
        TestApp.waitFor(() -> icon.getDrawable().getIntrinsicWidth() == 64);

        tap(grid, grid.getChildAt(1));
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=city", view.getAction() + " " + view.getData());

        // With activity checks on, the market link no longer resolves, so the tap must show a
        // toast instead of crashing.
        shadowOf(TestApp.context()).checkActivities(true);
        tap(grid, love);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    static void tap(View grid, View item) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Events go to the grid 9 px inside the item, so the list's own touch handling picks
            // the child.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getX() + 9, item.getY() + 9, 0));
        }
    }

    @Test
    public void yesShowsThanksThenClosesExitAndHub() throws Exception {
        exit.findViewById(R.id.txtYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        Spanned msg = (Spanned) ((TextView) thanks.findViewById(R.id.thanks_msg)).getText();
        ForegroundColorSpan red = msg.getSpans(0, msg.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("done", msg.subSequence(msg.getSpanStart(red), msg.getSpanEnd(red)).toString());

        // Back is consumed and the thanks dialog stays open; only its button closes the screens.
        assertTrue(thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(thanks.isShowing());

        thanks.findViewById(R.id.thankyou_btn).performClick();
        assertTrue(exit.isFinishing());
        // The exit screen's result code, passed to the hub, decides whether the hub finishes too.
        shadowOf(hub).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void noClosesExitAndHubStays() throws Exception {
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(hub).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertFalse(hub.isFinishing());
    }

    @Test
    public void privacyRowOpensWebPage() throws Exception {
        exit.findViewById(R.id.llprivacypolicy).performClick();
        Activity web = TestApp.next(exit);
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(BASE + "privacy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Privacy Policy", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());

        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:a@b.c"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mailto:a@b.c", mail.getAction() + " " + mail.getData());
        shadowOf(TestApp.context()).checkActivities(true);
        // A mailto link that no activity resolves is still reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:a@b.c"));

        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }
}
