/*
 * Checks the two password fields of a dialog when its button is clicked, and saves the password
 * through UserApi with the activity's resetAccessToken only when both trimmed values are non-empty
 * and equal. On each failed check it shows a toast and reflectively sets the mShowing field
 * declared by the dialog's superclass to false. On success it first sets that field back to true
 * through DialogReopenListener, then hands the server reply to ResetPasswordResultCallback.
 */
package client.justhere.iyaohe.com.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.ClearEditText;

import java.lang.reflect.Field;

/**
 * 描述：密码确认
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final ResetPasswordActivity activity;
    final ClearEditText passwordInput, confirmInput;

    PasswordConfirmListener(ResetPasswordActivity activity, ClearEditText passwordInput, ClearEditText confirmInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both values are trimmed, so input made only of spaces counts as empty, and "ab " matches
        // " ab".
        String pwd = passwordInput.getText().toString().trim();
        String pwdCfn = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(activity, R.string.password_empty, Toast.LENGTH_SHORT).show();
            try {
                //利用反射,设置属性值让他显示
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                // Writing false into mShowing is the step all three failure branches share; a
                // reflection error is only printed.
                field.set(dialog, false);
            } catch (Exception e) {
                //捕获异常
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(pwdCfn)) {
            // An empty confirmation shows the same password_empty message as an empty password.
            Toast.makeText(activity, R.string.password_empty, Toast.LENGTH_SHORT).show();
            try {
                //利用反射,设置属性值让他显示
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                //捕获异常
                e.printStackTrace();
            }
        } else if (!pwd.equals(pwdCfn)) {
            Toast.makeText(activity, R.string.password_no_right, Toast.LENGTH_SHORT).show();
            try {
                //利用反射,设置属性值让他显示
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception e) {
                //捕获异常
                e.printStackTrace();
            }
        } else {
            // Restores mShowing to true before the request is sent, undoing any false left by an
            // earlier rejected click; which is passed through but not read.
            new DialogReopenListener(activity).onClick(dialog, which);
            // The callback receives this listener rather than the activity, and it reaches the
            // activity through the activity field.
            UserApi.getInstance().savePassword(pwd,
                    activity.resetAccessToken, new ResetPasswordResultCallback(
                            this));
        }
    }

}
