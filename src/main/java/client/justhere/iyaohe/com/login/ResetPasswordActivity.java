/*
 * Resets a password by phone number. The user requests a code for a valid 11-digit mobile number
 * through UserApi, and ResetPasswordSendCodeCallback handles the reply. The typed code is checked
 * against verificationCode; on a match, a dialog asks for the new password twice, and
 * PasswordConfirmListener and DialogReopenListener handle its buttons. A CountdownHandler can
 * disable the get-code link while showing the remaining seconds, and re-enables it at zero through
 * updateCountdown. Clicks are ignored while paused, and codeSending blocks overlapping code
 * requests.
 */
package client.justhere.iyaohe.com.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.util.status.RequestResult;
import client.justhere.iyaohe.com.widget.ClearEditText;

import java.util.regex.Pattern;

public class ResetPasswordActivity extends FragmentActivity implements View.OnClickListener {

    private Pattern phonePattern = Pattern.compile("1[3578][0-9]{9}");
    private static final int COUNTDOWN_SECONDS = 40;

    boolean resumed;
    boolean codeSending;
    /**
     * Filled from the code request reply; the next button compares the typed code with it.
     */
    String verificationCode;

    private TextView phoneEdit;
    private TextView codeEdit;
    Button nextButton;
    TextView getCodeView;
    private TextView loginLinkView;

    private String requestPhone;
    private String resetPhoneNumber;
    String resetAccessToken;

    /**
     * Built with the default Handler constructor during activity construction, so its messages run
     * on the main thread, where updateCountdown may change views.
     */
    Handler countdownHandler = new CountdownHandler(this);

    private ApiBase.ResultCallback codeCallback = new ResetPasswordSendCodeCallback(this);
    private ApiBase.ResultCallback resetCallback = new ResetPasswordFinishCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        phoneEdit = (TextView) findViewById(R.id.reset_et_phone_number);
        codeEdit = (TextView) findViewById(R.id.reset_et_test_code);
        getCodeView = (TextView) findViewById(R.id.reset_get_valide_code);
        nextButton = (Button) findViewById(R.id.reset_btn_next);
        loginLinkView = (TextView) findViewById(R.id.reset_tv_login);

        getCodeView.setOnClickListener(this);
        loginLinkView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * A positive value greys the link, removes its listener so taps do nothing, and shows the
     * seconds left. Zero or less restores the white text, the listener and the normal label. A
     * countdown from 3 shows 3, 2 and 1, then re-enables on 0.
     */
    final void updateCountdown(int seconds) {
        if (seconds > 0) {
            getCodeView.setTextColor(getResources().getColor(R.color.text_color_gray));
            getCodeView.setOnClickListener(null);
            getCodeView.setText(getString(R.string.reset_valid_code_again, seconds));
        } else {
            getCodeView.setTextColor(getResources().getColor(R.color.text_color_white));
            // The listener must be set back here because the positive branch cleared it; otherwise
            // the link would stay dead after the countdown ends.
            getCodeView.setOnClickListener(this);
            getCodeView.setText(R.string.get_valide_code);
        }
    }

    @Override
    public void onClick(View v) {
        if (resumed) {
            switch (v.getId()) {
                case R.id.reset_get_valide_code: {
                    // 获取验证码
                    String phone = phoneEdit.getText().toString().trim();
                    // The length test adds nothing beyond matches, which must cover the whole
                    // string and so already requires exactly 11 characters.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phonePattern.matcher(phone).matches())
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_please_input_right);
                    else if (!codeSending) {
                        // Raised before the request goes out, so further taps send nothing while
                        // it stays set.
                        codeSending = true;
                        requestPhone = phone;
                        // Keeps the number as it was at request time, separate from the editable
                        // field.
                        resetPhoneNumber = phone;
                        UserApi.getInstance().requestResetPasswordCode(phone, codeCallback);
                    }
                    break;
                }

                case R.id.reset_tv_login: {
                    finish();
                    break;
                }

                // A matching code only opens the password dialog; nothing is sent to the server at
                // this step.
                case R.id.reset_btn_next: {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code))
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_please_input_verification);
                    else if (!verificationCode.equals(code))
                        ToastUtils.showShortToast(this, RequestResult.SUCCESS, R.string.register_verification_error);
                    else
                        showResetDialog();
                    break;
                }

                default:
                    break;
            }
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


    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(null);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_resetpwd, null);

        // Both entries are handed to PasswordConfirmListener with the activity so the positive
        // button can use them.
        ClearEditText newPwdEdit = (ClearEditText) view.findViewById(R.id.alert_dialog_resetpwd_pwd1);
        ClearEditText rePwdEdit = (ClearEditText) view.findViewById(R.id.alert_dialog_resetpwd_pwd2);

        builder.setView(view);
        builder.setPositiveButton(getText(R.string.reset_password), new PasswordConfirmListener(this, newPwdEdit, rePwdEdit));
        // Each call builds and shows a new dialog; the cancel button goes through
        // DialogReopenListener instead of a plain dismiss.
        builder.setNegativeButton(getText(R.string.add_friend_cancel), new DialogReopenListener(this));
        builder.create().show();
    }
}
