/*
 * Log-in and password-reset tests against the stub server. Before each test one account is created
 * through the API, and its SMS code serves as its password. The tests drive the real screens:
 * Login, then the reset screen and its password dialog, then Login again. They check toasts,
 * whether screens finish, and that a new password works.
 */
package client.justhere.iyaohe.com.account;

import static client.justhere.iyaohe.com.account.AccountFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.LoginActivity;
import client.justhere.iyaohe.com.login.ResetPasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private static final String PHONE = "13800000003";
    private String password;

    @Before
    public void clean() {
        // Each test starts with an empty server and then registers the one account it uses.
        freshServer();
        password = createUser(PHONE).optString("pwd");
    }

    /** J4: phone and password open Main. */
    @Test
    public void logInOpensMain() {
        assertTrue(logIn(openLogin(), PHONE, password) instanceof MainActivity);
    }

    /** J4: an empty field asks for both; a refused log-in shows the server's message and stays. */
    @Test
    public void emptyOrRefusedLogInStaysWithAMessage() {
        Activity login = openLogin();
        type(login, R.id.login_et_username, PHONE);
        click(login, R.id.login_btn_login);
        // A missing field is caught on the device, so the toast is there at once; the server
        // refusal below needs toastIs, which waits for the reply.
        assertEquals(text(R.string.login_tishi), toast());

        type(login, R.id.login_et_password, "wrong");
        click(login, R.id.login_btn_login);
        assertTrue(toastIs("用户名或密码错误"));
        // A refused log-in leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    /** J7: code, new password twice, saved; the new password logs in. */
    @Test
    public void resetPasswordThenLogInWithIt() {
        Activity login = openLogin();
        Activity reset = openResetDialog(login, PHONE);
        enterPasswords("secret1", "secret1");
        assertTrue(toastIs(text(R.string.reset_password_ok)));
        assertTrue(reset.isFinishing());
        // The login screen stays open under the reset flow and is reused here.
        assertTrue(logIn(login, PHONE, "secret1") instanceof MainActivity);
    }

    /** J7: an empty or unmatched password is refused in the dialog, and an unknown phone by the server. */
    @Test
    public void resetRefusesEmptyOrUnmatchedPasswordAndUnknownPhone() {
        Activity login = openLogin();
        Activity reset = openResetDialog(login, PHONE);
        enterPasswords("", "");
        assertEquals(text(R.string.password_empty), toast());
        enterPasswords("secret1", "secret2");
        assertEquals(text(R.string.password_no_right), toast());
        // Gives a late close time to happen; neither bad input may finish the reset screen.
        AppDriver.idle(1000);
        assertFalse(reset.isFinishing());

        // The login screen is still open, so a second reset screen is opened from it for an
        // unregistered number.
        click(login, R.id.login_tv_forget_password);
        Activity unknown = AppDriver.next(login);
        type(unknown, R.id.reset_et_phone_number, "13900000000");
        click(unknown, R.id.reset_get_valide_code);
        assertTrue(toastIs("该手机号未注册"));
    }

    /**
     * Walks the reset screen up to its password dialog: phone, code request, the SMS code read
     * back from the screen, then Next.
     */
    private static Activity openResetDialog(Activity login, String phone) {
        click(login, R.id.login_tv_forget_password);
        Activity reset = AppDriver.next(login);
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, R.id.reset_et_phone_number, phone);
        click(reset, R.id.reset_get_valide_code);
        // The Next button only appears once the server has answered the code request.
        assertTrue(AppDriver.waitFor(() -> visible(reset, R.id.reset_btn_next)));
        type(reset, R.id.reset_et_test_code, smsCode(reset));
        click(reset, R.id.reset_btn_next);
        return reset;
    }

    /** Types into the reset dialog's two boxes and presses its reset button. */
    private static void enterPasswords(String first, String second) {
        // The dialog that Next opened is the most recent one; each call reuses it, so bad entries
        // can be retried in the same dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.alert_dialog_resetpwd_pwd1)).setText(first);
        ((EditText) dialog.findViewById(R.id.alert_dialog_resetpwd_pwd2)).setText(second);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's toast and any request it posts run.
        AppDriver.idle(100);
    }
}
