package client.justhere.iyaohe.com.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;
import server.StubServer;

/** Steps a user takes on the account screens, shared by the account tests. */
final class AccountFlow {
    private AccountFlow() {
    }

    /** A running stand-in server with nobody on it. */
    static void freshServer() {
        StubServer.start();
        // Reset after start, so each test begins with no accounts.
        StubServer.reset();
    }

    /** Starts the app on a fresh install and goes through the guide to the login screen. */
    static Activity openLogin() {
        Activity guide = AppDriver.launch();
        ((ViewPager) guide.findViewById(R.id.new_feature_vp)).setCurrentItem(3);
        AppDriver.idle(100);
        click(guide, R.id.feature_4_btn);
        return AppDriver.next(guide);
    }

    /** From the login screen: register the phone with the SMS code the server sent; returns the profile form. */
    static Activity register(Activity login, String phone) {
        Activity register = open(login, R.id.login_tv_register);
        type(register, R.id.register_et_phone_number, phone);
        click(register, R.id.register_btn_send_testcode);
        // The next button shows only after the server has answered the code request.
        assertTrue(AppDriver.waitFor(() -> visible(register, R.id.register_btn_next)));
        type(register, R.id.register_et_test_code, smsCode(register));
        click(register, R.id.register_btn_next);
        // The register screen finishes only after the server accepts, then opens the profile form.
        return nextAfterFinish(register);
    }

    /** Creates an account through the app's API (setup only); the reply carries "pwd", its password (the SMS code). */
    static JSONObject createUser(String phone) {
        // optString gives "" if the reply has no code.
        String code = call(cb -> UserApi.getInstance().requestValidCode(phone, cb)).optString("code");
        JSONObject session = call(cb -> UserApi.getInstance().register(phone, code, "", phone, cb));
        try {
            // put returns the same object, so the session reply itself carries "pwd".
            return session.put("pwd", code);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** From the login screen: log in; returns the screen that opens (Main). */
    static Activity logIn(Activity login, String name, String password) {
        type(login, R.id.login_et_username, name);
        type(login, R.id.login_et_password, password);
        click(login, R.id.login_btn_login);
        return nextAfterFinish(login);
    }

    /** Sends one request through the app's API classes and waits for its reply: the data object, {"array":[..]} or {"error":code}. */
    static JSONObject call(Consumer<ApiBase.ResultCallback> request) {
        // A one-element array, because the callback cannot assign a local variable.
        JSONObject[] reply = new JSONObject[1];
        request.accept(new ApiBase.ResultCallback() {
            @Override
            public void onObject(JSONObject object) {
                reply[0] = object;
            }

            @Override
            public void onArray(org.json.JSONArray array) {
                // Wraps the array so every reply is a JSONObject.
                reply[0] = new JSONObject(java.util.Map.of("array", array));
            }

            @Override
            public void onError(int code, Throwable e) {
                // String.valueOf turns a null message into "null", because Map.of rejects null
                // values.
                reply[0] = new JSONObject(java.util.Map.of("error", code, "message", String.valueOf(e.getMessage())));
            }
        });
        // Fails the test if no reply comes within waitFor's rounds.
        assertTrue(AppDriver.waitFor(() -> reply[0] != null));
        return reply[0];
    }

    /** Creates an account and logs it in from a fresh install; returns Main. */
    static Activity mainAs(String phone) {
        String password = createUser(phone).optString("pwd");
        return logIn(openLogin(), phone, password);
    }

    /** Clicks the view and returns the screen it opened. */
    static Activity open(Activity from, int id) {
        click(from, id);
        return AppDriver.next(from);
    }

    /** Shows the Mine tab of Main once its counts have come from the server. */
    static Activity mineTab(Activity main) {
        click(main, R.id.tab_profile);
        // A non-empty friend count shows the server's counts have arrived.
        assertTrue(AppDriver.waitFor(() -> ((TextView) main.findViewById(R.id.mine_my_friend)).length() > 0));
        return main;
    }

    /** Opens the avatar popup with the given view, and picks the popup's item. */
    static void pickInAvatarPopup(Activity activity, int opener, int item) {
        click(activity, opener);
        // The popup the click just showed.
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The item is looked up in the popup's own view, not in the activity.
        popup.getContentView().findViewById(item).performClick();
    }

    /** Answers the screen's oldest unanswered request for a result (camera, gallery, crop) with OK and, if given, a picture in "data"; returns the request. */
    static Intent answer(Activity activity, boolean withPicture) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Each call takes the oldest open request, so successive calls answer camera, then crop,
        // in order.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        if (withPicture) {
            data.putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        }
        // Delivers the result to onActivityResult with the request's code.
        shadow.receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** The logged-in user as the app holds it. */
    static LoginModel session(Activity activity) {
        return SessionManager.getInstance().getLoginModel(activity);
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the SMS brought: the server hands it back to the app, which keeps it. */
    static String smsCode(Activity activity) {
        try {
            // getDeclaredField looks only in the activity's own class, not its superclasses.
            Field f = activity.getClass().getDeclaredField("verificationCode");
            f.setAccessible(true);
            return (String) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen finishes (after a server reply) and returns the screen it opened. */
    static Activity nextAfterFinish(Activity activity) {
        // The message includes the latest toast, which usually says why the screen stayed.
        assertTrue("screen did not finish: " + toast(), AppDriver.waitFor(activity::isFinishing));
        return AppDriver.next(activity);
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toastIs(String text) {
        // Waits because the toast comes after the server's reply.
        return AppDriver.waitFor(() -> text.equals(toast()));
    }
}
