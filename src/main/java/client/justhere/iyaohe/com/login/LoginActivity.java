/*
 * Login screen. It checks that username and password are non-empty, then sends them with the push
 * registration ID to UserApi, and LoginCallback handles the reply. It also links to the
 * registration and password reset screens. The push agent is enabled on creation. onResume and
 * onPause keep the resumed flag, which lets LoginCallback ignore replies that arrive while the
 * screen is not in the foreground.
 */
package client.justhere.iyaohe.com.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.BaseActivity;
import client.justhere.iyaohe.com.util.ToastUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView registerView;

    /**
     * A boxed Boolean that stays null until the first onResume; LoginCallback reads it to drop
     * replies that arrive while the screen is paused.
     */
    Boolean resumed;
    private PushAgent pushAgent;
    /**
     * Refreshed on every click, sent with the login request and later saved by LoginCallback as
     * DEVICE_TOKEN.
     */
    String deviceToken;

    private ApiBase.ResultCallback loginCallback = new LoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        usernameEdit = (EditText) this.findViewById(R.id.login_et_username);
        passwordEdit = (EditText) this.findViewById(R.id.login_et_password);
        loginButton = (Button) this.findViewById(R.id.login_btn_login);
        forgetPasswordView = (TextView) this.findViewById(R.id.login_tv_forget_password);
        registerView = (TextView) this.findViewById(R.id.login_tv_register);

        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);


        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        // Enabled before any click so registration can begin early; onClick reads whatever
        // registration ID exists at the moment of each tap.
        pushAgent.enable();

    }


    @Override
    public void onClick(View v) {
        // This is read on every click, even for the register and reset links, so a login always
        // sends the latest ID known.
        deviceToken = UmengRegistrar.getRegistrationId(this);
        switch(v.getId()) {

            case R.id.login_btn_login: {
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as empty and
                // shows the hint toast instead of sending a request.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
                    UserApi.getInstance().login(username, password, deviceToken, loginCallback);
                else
                    ToastUtils.showShortToast(this, getText(R.string.login_tishi).toString());
                break;
            }

            case R.id.login_tv_register: {
                // This screen is not finished here, so login stays in the back stack under the
                // register and reset screens.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.login_tv_forget_password: {
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
        
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }


}
