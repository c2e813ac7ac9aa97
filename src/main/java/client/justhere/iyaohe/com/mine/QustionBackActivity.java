/*
 * Feedback screen. The title-bar submit button sends the typed text together with the device
 * model, SDK level, app version name and user id through FriendApi2, and QuestionSubmitCallback
 * reports the outcome. Empty input is rejected with a toast before any request is made.
 */
package client.justhere.iyaohe.com.mine;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;
import client.justhere.iyaohe.com.util.SessionManager;

/**
 * 问题反馈-Activity:问题反馈
 *
 */

public class QustionBackActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText questionInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.qustion_title));
        setRightText(getString(R.string.qustion_commit));
        // The activity itself is the click listener, and onClick handles only the title bar's
        // right action.
        setRightClickListener(this);
        setBackIconRes(R.drawable.edit_information_left_back_icon);

        setContentView(R.layout.question_back_activity);
        questionInput = (EditText) findViewById(R.id.question_input);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right:

                String content = questionInput.getText().toString();
                // TextUtils.isEmpty rejects only empty text, so feedback made of whitespace is
                // still sent.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        LoginModel userModel = SessionManager.getInstance().getLoginModel(this);
                        // If looking up the app's own package throws NameNotFoundException,
                        // nothing is sent and an error toast is shown instead.
                        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        String model = Build.MODEL;
                        // The SDK level is sent as a decimal string; for example, API 19 becomes
                        // "19".
                        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                        // userID is converted with toString, so the login model must hold a
                        // non-null id at this point.
                        FriendApi2.getInstance().addQuestion(content, model, sdkVersion, version, userModel.userID.toString(), submitCallback);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.qustion_send_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.qustion_please_input, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * 问题的结果返回接口
     */
    private ApiBase.ResultCallback submitCallback = new QuestionSubmitCallback(this);
}
