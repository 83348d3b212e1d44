/*
 * Robolectric tests of the hub screen, covering the permission request at launch, the Start button
 * opening template selection, the 1001 permission result that shares a banner image, and the
 * online native-ad path when no ad is filled. The hub helper grants the given permissions and sets
 * connectivity before opening the hub, so each test controls what the hub sees at launch. stop
 * runs after each test.
 */
package creative.tech.treecollage;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.*;

import creative.tech.treecollage.aaaaaa.parser.AppConfig;
import creative.tech.treecollage.collage.activities.SelectCollageActivity;

import java.util.ArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Job 3, the exit result, is tested by ExitTest's yes and no tests. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Granting all three keeps the launch-time request seen in asksOnceForMissingPermissions out
     * of the started-activity queue.
     */
    static final String[] ALL = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};

    static Activity hub(boolean online, String... granted) throws Exception {
        // Grants are applied before the hub is created, because the hub asks for missing
        // permissions as soon as it opens.
        shadowOf(TestApp.context()).grantPermissions(granted);
        TestApp.online(online);
        return TestApp.hub();
    }

    @After
    public void stop() {
        TestApp.stop();
    }

    @Test
    public void asksOnceForMissingPermissions() throws Exception {
        // Only CAMERA is granted, so the request lists exactly the two storage permissions, READ
        // before WRITE, under code 124.
        Activity hub = hub(false, CAMERA);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hub).getNextStartedActivity().getAction());
        // The queue is empty after that single request, so the hub asks only once.
        assertNull(shadowOf(hub).getNextStartedActivity());
        ShadowActivity.PermissionsRequest ask = shadowOf(hub).getLastRequestedPermission();
        assertEquals(124, ask.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);

        // With both results granted the hub keeps running; one denied result further down makes it
        // toast and finish.
        hub.onRequestPermissionsResult(124, ask.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(hub.isFinishing());
        hub.onRequestPermissionsResult(124, ask.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void startOpensSelectCollage() throws Exception {
        Activity hub = hub(false, ALL);
        hub.findViewById(R.id.ll_Start).performClick();
        assertEquals(111, shadowOf(hub).getNextStartedActivityForResult().requestCode);
        assertTrue(TestApp.next(hub) instanceof SelectCollageActivity);
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void permission1001SharesBannerOrAsksAgain() throws Exception {
        Activity hub = hub(false, ALL);
        // Read access is revoked in the context while the hub is open, so the check made during
        // the 1001 result sees it missing.
        shadowOf(TestApp.context()).denyPermissions(READ_EXTERNAL_STORAGE);
        String[] read = {READ_EXTERNAL_STORAGE};
        // A denied result while the permission is still missing asks again for the same single
        // permission with code 1001.
        hub.onRequestPermissionsResult(1001, read, new int[]{PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(hub).getLastRequestedPermission();
        assertEquals(1001, again.requestCode);
        assertArrayEquals(read, again.requestedPermissions);
        shadowOf(TestApp.context()).grantPermissions(READ_EXTERNAL_STORAGE);
        // Once the context grants read access, a denied result starts no new request, so the last
        // request stays the same object.
        hub.onRequestPermissionsResult(1001, read, new int[]{PERMISSION_DENIED});
        assertSame(again, shadowOf(hub).getLastRequestedPermission());

        hub.onRequestPermissionsResult(1001, read, new int[]{PERMISSION_GRANTED});
        // The started intent is a chooser; the ACTION_SEND it wraps is read from EXTRA_INTENT.
        Intent send = shadowOf(hub).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=creative.tech.treecollage", send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared file is a real image, 160 pixels wide once decoded.
        assertEquals(160, BitmapFactory.decodeFile(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).getWidth());
    }

    @Test
    public void nativeAdNoFillLeavesContainerEmpty() throws Exception {
        TestApp.serve();
        // The exit-apps response holds one empty item, so a fill of the apps list shows that the
        // online load has run.
        TestApp.put("app_link/creative_tech_team_exit", "{\"status\":true,\"data\":[{}]}");
        // Reset so the wait below can only pass once the hub's own fetch has filled the list.
        AppConfig.apps = new ArrayList<>();
        Activity hub = hub(true, ALL);
        TestApp.waitFor(() -> AppConfig.apps.size() == 1);
        // No ad was filled, so the container gets no child, the banner stays invisible and the hub
        // does not finish.
        assertEquals(0, ((ViewGroup) hub.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.banner).getVisibility());
        assertFalse(hub.isFinishing());
    }
}
