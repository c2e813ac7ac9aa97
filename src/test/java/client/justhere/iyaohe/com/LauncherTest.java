package client.justhere.iyaohe.com;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.launcher.NewFeatureActivity;
import client.justhere.iyaohe.com.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void freshInstallShowsTheGuideAndItsLastButtonOpensLogin() {
        Activity guide = AppDriver.launch();
        assertTrue(guide instanceof NewFeatureActivity);

        ((ViewPager) guide.findViewById(R.id.new_feature_vp)).setCurrentItem(3);
        AppDriver.idle(100);
        guide.findViewById(R.id.feature_4_btn).performClick();
        assertTrue(AppDriver.next(guide) instanceof LoginActivity);
    }
}
