package client.justhere.iyaohe.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app in its host (Robolectric) from LauncherActivity, JHApp created
 * as Android would; follows the splash to the screen it opens, prints that screen and saves a
 * screenshot under target/. Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
        // The target/ folder must already exist; FileOutputStream does not create folders.
        String path = System.getProperty("user.dir") + "/target/start.png";
        // Taken after the texts are printed, so a screenshot failure still leaves the printed
        // screen.
        AppDriver.screenshot(screen, path);
        System.out.println("Screenshot: " + path);
    }
}
