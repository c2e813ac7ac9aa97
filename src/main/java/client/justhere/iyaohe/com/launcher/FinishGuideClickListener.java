/*
 * Ends the first-run guide. When the final guide page's button is tapped, it stores FIRST_LOGIN as
 * "false" in the app's shared preferences, opens the login screen and finishes the guide activity.
 * LauncherActivity only checks whether that key exists, so storing any value is what stops the
 * guide from showing again.
 */
package client.justhere.iyaohe.com.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import client.justhere.iyaohe.com.login.LoginActivity;

class FinishGuideClickListener implements View.OnClickListener {
    final NewFeatureActivity activity;

    FinishGuideClickListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FIRST_LOGIN", "false");
        editor.apply();

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
