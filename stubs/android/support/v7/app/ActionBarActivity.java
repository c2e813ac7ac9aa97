/*
 * Stand-in for appcompat-v7's ActionBarActivity, which is not served (and would need a newer
 * support-v4 than r7): only getSupportActionBar(), over support-v4's FragmentActivity and the
 * platform action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    /**
     * A new wrapper on each call. Without a platform action bar it wraps null, whereas appcompat
     * returns null.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
