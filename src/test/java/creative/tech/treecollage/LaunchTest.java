/*
 * Follows one launch: the splash shows a single content view, starts SplashActivity 3 s after the
 * ad reports no fill and finishes, and the later 15 s fallback starts nothing more.
 */
package creative.tech.treecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import creative.tech.treecollage.aaaaaa.activities.SplashActivity;
import creative.tech.treecollage.aaaaaa.activities.SplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenOpensHubOnceAfterNoFill() throws Exception {
        Activity splash = TestApp.launch();
        assertTrue(splash instanceof SplashScreen);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Exactly one view is placed in the content frame.
        assertEquals(1, content.getChildCount());

        // The ad stand-in reports no fill at once; SplashActivity opens 3 s after that.
        TestApp.idle(Duration.ofMillis(2900));
        // At 2.9 s, just short of the 3 s delay, nothing has started yet; peek leaves the queue
        // untouched.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Another 200 ms moves the clock to 3.1 s, past the delay, so the hub intent is now
        // queued.
        TestApp.idle(Duration.ofMillis(200));
        Intent hub = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The 15 s fallback finds the flag cleared and opens nothing more.
        TestApp.idle(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
