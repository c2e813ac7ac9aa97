/*
 * Drives registration through the real screens under Robolectric, using the statically imported
 * AccountFlow helpers, with freshServer() run before each test. The first test registers a phone
 * number and expects the profile form. It then picks a gallery avatar, fills and saves the form,
 * and reads the profile back from the server through FriendApi2 to check each saved field. The
 * second test walks the register screen through its refusals and checks the toast each one leaves.
 */
package client.justhere.iyaohe.com.account;

import static client.justhere.iyaohe.com.account.AccountFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.FinishUserActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    @Before
    public void clean() {
        freshServer();
    }

    /** J5/J6: phone, SMS code, account created; the profile form with a gallery avatar is saved and Main opens. */
    @Test
    public void registerAndFinishProfileWithAvatarOpensMain() {
        // A new account must land on the profile form, not Main, before any profile exists.
        Activity form = register(openLogin(), "13800000001");
        assertTrue(form instanceof FinishUserActivity);

        pickInAvatarPopup(form, R.id.finish_update_head, R.id.edit_popup_gallery);
        // Choosing the gallery entry must start a GET_CONTENT intent; answering it lets the upload
        // run, and the wait holds until the session's head path has the upload prefix.
        assertEquals(Intent.ACTION_GET_CONTENT, answer(form, true).getAction());
        assertTrue(AppDriver.waitFor(() -> session(form).userHead.startsWith("/upload/head/")));

        type(form, R.id.finish_nick_name, "Alice");
        type(form, R.id.finish_user_email, "alice@example.com");
        click(form, R.id.finish_gender_male);
        click(form, R.id.finish_btn_ok);
        assertTrue(nextAfterFinish(form) instanceof MainActivity);
        LoginModel me = session(form);

        // The profile is read from the server rather than from the screen, so these assertions
        // show the save reached it.
        JSONObject info = call(cb -> FriendApi2.getInstance().getUserFullInfo(me.userID, me.userID.toString(), cb))
                .optJSONObject("userinfo");
        assertEquals("Alice", info.optString("nickName"));
        assertEquals("alice@example.com", info.optString("email"));
        // The male button is stored as sex "1".
        assertEquals("1", info.optString("sex"));
        assertEquals(me.userHead, info.optString("userHead"));
    }

    /** J5: a bad phone, a taken phone, an empty or wrong code are each refused with a message. */
    @Test
    public void registerRefusesBadOrTakenPhoneAndEmptyOrWrongCode() {
        // This number is registered first, so the send-code step meets a taken phone.
        createUser("13800000009");
        Activity register = open(openLogin(), R.id.login_tv_register);
        type(register, R.id.register_et_phone_number, "12345");
        click(register, R.id.register_btn_send_testcode);
        assertEquals(text(R.string.register_please_input_right), toast());
        type(register, R.id.register_et_phone_number, "13800000009");
        click(register, R.id.register_btn_send_testcode);
        assertTrue(toastIs("该手机号已注册"));

        type(register, R.id.register_et_phone_number, "13800000001");
        click(register, R.id.register_btn_send_testcode);
        // The next button appears only once a code has been sent.
        assertTrue(AppDriver.waitFor(() -> visible(register, R.id.register_btn_next)));
        click(register, R.id.register_btn_next);
        assertEquals(text(R.string.register_please_input_verification), toast());
        // Prefixing "x" to the real code keeps the field non-empty but wrong.
        type(register, R.id.register_et_test_code, "x" + smsCode(register));
        click(register, R.id.register_btn_next);
        assertEquals(text(R.string.register_verification_error), toast());
        // A refused step must leave the register screen open.
        assertFalse(register.isFinishing());
    }
}
