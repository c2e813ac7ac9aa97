/*
 * Registers a user by phone number. The user enters an 11-digit mobile number matching the pattern
 * and requests a verification code through UserApi. SendCodeCallback stores the returned code and
 * swaps the send button for the next button. On next, the typed code is compared on the device
 * against the stored one. On a match, the number is registered with the current push registration
 * ID and RegisterCallback takes over. Clicks are ignored while paused, and back always opens a
 * fresh LoginActivity.
 */
package client.justhere.iyaohe.com.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.BaseActivity;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;

import com.umeng.message.PushAgent;

import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pattern accepts 1, then one of 3, 5, 7 or 8, then nine digits, 11 characters in all; a
     * number whose second digit is 2 fails.
     */
    private Pattern phonePattern = Pattern.compile("1[3578][0-9]{9}");
    boolean resumed;
    /**
     * Set when a code is requested and cleared by SendCodeCallback, so repeat taps send no
     * duplicate request meanwhile.
     */
    boolean codeSending;
    /**
     * Holds the code returned by the server; the next button compares the typed code with it on
     * the device.
     */
    String verificationCode;

    private TextView phoneEdit;
    private TextView codeEdit;
    Button sendCodeButton;
    Button nextButton;
    private TextView loginLinkView;

    private String requestPhone;
    /**
     * Holds the number captured when the code was requested, and this is the number registered, so
     * editing the field afterwards does not change it.
     */
    private String registerPhone;
    /**
     * Set just before register is called; RegisterCallback stores it as DEVICE_TOKEN.
     */
    String deviceToken;

    private boolean visible;

    private ApiBase.ResultCallback codeCallback = new SendCodeCallback(this);

    private PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phoneEdit = (TextView) findViewById(R.id.register_et_phone_number);
        codeEdit = (TextView) findViewById(R.id.register_et_test_code);
        sendCodeButton = (Button) findViewById(R.id.register_btn_send_testcode);
        nextButton = (Button) findViewById(R.id.register_btn_next);
        loginLinkView = (TextView) findViewById(R.id.register_tv_login);

        loginLinkView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
    }

    @Override
    public void onClick(View v) {
        if (resumed) {
            switch (v.getId()) {
                case R.id.register_btn_send_testcode: {
                    String phone = phoneEdit.getText().toString().trim();
                    // The length test adds nothing beyond matches, which must cover the whole
                    // string and so already requires exactly 11 characters.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phonePattern.matcher(phone).matches())
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_please_input_right);
                    else if (!codeSending) {
                        // Raised before the request goes out, so a second tap while it is in
                        // flight does nothing.
                        codeSending = true;
                        requestPhone = phone;
                        registerPhone = phone;
                        UserApi.getInstance().requestValidCode(phone, codeCallback);
                    }
                    break;
                }

                case R.id.register_tv_login: {
                    finish();
                    break;
                }

                case R.id.register_btn_next: {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code))
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_please_input_verification);
                    else if (!verificationCode.equals(code))
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_verification_error);
                    else {
                        // Reset to empty first, so a disabled push agent yields an empty token
                        // rather than one from an earlier attempt.
                        deviceToken = "";
                        if (pushAgent.isEnabled()) {
                            deviceToken = pushAgent.getRegistrationId();
                        }
                        // The captured phone number fills two separate parameters of register, and
                        // a new RegisterCallback is created for each request.
                        UserApi.getInstance().register(registerPhone, verificationCode, deviceToken, registerPhone, new RegisterCallback(this));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Starts a new login screen instead of just finishing, so back lands on login even when
        // this screen was not opened from it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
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
