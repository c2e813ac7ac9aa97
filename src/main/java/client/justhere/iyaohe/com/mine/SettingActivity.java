/*
 * Settings screen that shows the app version and handles four rows. Feedback opens
 * QustionBackActivity, and the agreement row opens UserAgreementActivity. Clear data wipes app
 * data through DataCleaner and posts a ClearInfoEvent. Exit clears the login data and opens
 * LoginActivity. All clicks go through this activity's onClick.
 */
package client.justhere.iyaohe.com.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import client.justhere.iyaohe.com.event.ClearInfoEvent;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.LoginActivity;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.DataCleaner;
import client.justhere.iyaohe.com.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 设置-Activity:设置
 *
 */
public class SettingActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView versionView;
    private View questionBackView;
    private View userInfoView;
    private View clearDataView;
    private Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.setting_setting));
        setBackIconRes(R.drawable.edit_information_left_back_icon);

        setContentView(R.layout.activity_setting);

        versionView = (TextView) findViewById(R.id.setting_ed_version);
        questionBackView = findViewById(R.id.setting_question_back);
        userInfoView = findViewById(R.id.setting_userinfo);
        clearDataView = findViewById(R.id.setting_clear_data);
        exitButton = (Button) findViewById(R.id.setting_exit);

        try {
            // The version label is updated only when versionName is non-empty; otherwise the
            // layout's own text stays.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                versionView.setText(getString(R.string.setting_current_version_code)+info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is only logged, and the screen still opens
            // with its listeners set.
            e.printStackTrace();
        }
        questionBackView.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        clearDataView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * NewApi is suppressed because FLAG_ACTIVITY_CLEAR_TASK is used only behind the runtime SDK
     * check in the exit branch.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_question_back:
                // Each navigation row opens its screen on top of settings without finishing this
                // activity.
                Intent intent = new Intent(this, QustionBackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_userinfo:
                Intent infoIntent = new Intent(this, UserAgreementActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.setting_clear_data:
                DataCleaner.cleanAppData(this);
                ToastUtils.showShortToast(this, R.string.setting_clear_data);

                // Subscribers to ClearInfoEvent are notified only after cleanAppData has returned.
                EventBus.getDefault().post(new ClearInfoEvent());
                break;
            case R.id.setting_exit:
                // Login data is cleared before LoginActivity is started.
                DataCleaner.cleanLoginData(this);
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK is set only above API 11; with NEW_TASK it clears the stack.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // On API 11 and below no flags are set, so LoginActivity is pushed onto the
                // existing back stack.
                startActivity(loginIntent);
                break;
        }
    }
}
