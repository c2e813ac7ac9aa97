/*
 * Shows a splash screen for about one second, then chooses the next screen from shared
 * preferences. onResume decides between the first-run guide, the main screen and login, and
 * restores the session's login model when both stored tokens are present. It then posts a delayed
 * message, and LaunchHandler passes it to navigateNext, which starts the chosen activity and
 * finishes this one. onPause cancels the pending message, so leaving early postpones navigation
 * until the next resume.
 */
package client.justhere.iyaohe.com.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import client.justhere.iyaohe.com.dbentity.LoginDao;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.LoginActivity;
import client.justhere.iyaohe.com.ui.BaseActivity;
import client.justhere.iyaohe.com.util.SessionManager;

public class LauncherActivity extends BaseActivity {
    /**
     * One second, in milliseconds.
     */
    private static final int SPLASH_DELAY = 1 * 1000;

    private Handler handler;
    private boolean loggedIn = false;
    private boolean firstLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE);
        // A missing FIRST_LOGIN key means the guide was never finished; the key's value is not
        // read, and this branch takes priority over any stored tokens.
        if (!sharedPreferences.contains("FIRST_LOGIN")) {
            firstLogin = true;
        } else if (sharedPreferences.contains("ACCESS_TOKEN") && sharedPreferences.contains("DEVICE_TOKEN")) {
            String accessToken = sharedPreferences.getString("ACCESS_TOKEN", "");
            String deviceToken = sharedPreferences.getString("DEVICE_TOKEN", "");
            // Both tokens must be non-empty; otherwise loggedIn keeps its value, which is false
            // unless an earlier resume set it, and the user is sent to login.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(deviceToken)) {
                loggedIn = true;

                // The login record is looked up by access token and kept in the session, where
                // screens such as MineFragment read it.
                SessionManager.getInstance().setLoginModel(LoginDao.findLoginByToken(this, accessToken));
            }
        }

        // Posted from onResume, so each resume schedules a new navigation; onPause removes it.
        handler = new LaunchHandler();
        handler.sendEmptyMessageDelayed(1, SPLASH_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

    private void navigateNext() {
        // firstLogin is tested first, so the guide wins even if loggedIn is also true.
        if (firstLogin) {
            startActivity(new Intent(this, NewFeatureActivity.class));
        } else if (loggedIn) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

        // Finishing removes the splash screen from the back stack, so pressing Back on the next
        // screen does not return here.
        finish();
    }

    // Leaves the splash screen once the delayed message arrives
    private class LaunchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            navigateNext();
        }
    }
}
