/*
 * Checks startup and the splash screen's choice of first screen. It creates a user, then confirms
 * the app opened its database and set up the image loader. The first launch lands on Login. After
 * logging in and clearing only the in-memory session, a second launch must land on Main, with the
 * session rebuilt for the same phone.
 */
package client.justhere.iyaohe.com.account;

import static client.justhere.iyaohe.com.account.AccountFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.justhere.JHApp;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.login.LoginActivity;
import client.justhere.iyaohe.com.util.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AccountStartTest {
    /** J1/J2: the app sets itself up; the splash opens Login while no one is logged in, Main once a login is stored. */
    @Test
    public void splashOpensLoginUntilALoginIsStoredThenMain() {
        freshServer();
        // The reply that creates the user carries its password under "pwd", used for the login
        // below.
        String password = createUser("13800000002").optString("pwd");
        Activity login = openLogin();
        assertTrue(JHApp.from(login).isDatabaseOpen());
        assertTrue(ImageLoader.getInstance().isInited());

        Activity second = AppDriver.launch();
        assertTrue(second instanceof LoginActivity);
        assertTrue(logIn(second, "13800000002", password) instanceof MainActivity);

        SessionManager.getInstance().clear();   // as after the process is gone
        Activity again = AppDriver.launch();
        assertTrue(again instanceof MainActivity);
        // The phone read back shows the session was restored for the user who logged in.
        assertEquals("13800000002", SessionManager.getInstance().getLoginModel(again).telphone);
    }
}
