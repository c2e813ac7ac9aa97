/*
 * Robolectric tests of the launch path. On a fresh install the splash leads to the guide, whose
 * last-page button opens Login. The splash starts exactly one screen after its delay, even across
 * a pause, and none once the user leaves with Back.
 */
package client.justhere.iyaohe.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.launcher.LauncherActivity;
import client.justhere.iyaohe.com.launcher.NewFeatureActivity;
import client.justhere.iyaohe.com.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void freshInstallShowsTheGuideAndItsLastButtonOpensLogin() {
        Activity guide = AppDriver.launch();
        assertTrue(guide instanceof NewFeatureActivity);

        ((ViewPager) guide.findViewById(R.id.new_feature_vp)).setCurrentItem(3);
        // Lets the page change settle before the fourth page's button is clicked.
        AppDriver.idle(100);
        guide.findViewById(R.id.feature_4_btn).performClick();
        assertTrue(AppDriver.next(guide) instanceof LoginActivity);
    }

    @Test
    public void splashOpensItsNextScreenOnceAfterAPauseAndNoneAfterBack() {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        AppDriver.idle(500);
        // A pause and resume inside the delay must not cancel the start or start it twice.
        splash.pause().resume();
        AppDriver.idle(1500);
        assertNotNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
        // getNextStartedActivity consumes each intent, so a second null proves only one screen was
        // started.
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());

        ActivityController<LauncherActivity> left = Robolectric.buildActivity(LauncherActivity.class).setup();
        left.get().onBackPressed();
        // The activity is torn down before the delay ends, so the idle that follows passes the
        // moment the splash would have fired.
        left.pause().stop().destroy();
        AppDriver.idle(1500);
        assertNull(Shadows.shadowOf(left.get()).getNextStartedActivity());
    }
}
