/*
 * Tests of the Mine tab and the screens it opens, run against the stub server. Each test starts
 * with an empty server and reaches Main by creating an account and logging it in. It then checks
 * the profile edit and avatar upload, settings, feedback, the agreement page, and the three post
 * lists. Results are checked both on screen and by asking the server through the app's API
 * classes.
 */
package client.justhere.iyaohe.com.account;

import static client.justhere.iyaohe.com.account.AccountFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.api.PublishApi;
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountMineTest {
    private static final String PHONE = "13800000004";

    @Before
    public void clean() {
        freshServer();
    }

    /** J8: Mine tab, edit profile: saved fields and a camera avatar come back from the server. */
    @Test
    public void editProfileAndAvatarFromMineTab() {
        Activity edit = open(mineTab(mainAs(PHONE)), R.id.mine_compile_data);
        // The phone field is filled from the logged-in account before anything is typed.
        assertEquals(PHONE, shown(edit, R.id.edit_phone_num));
        type(edit, R.id.edit_nickname, "Bob");
        type(edit, R.id.edit_email, "bob@example.com");
        click(edit, R.id.edit_gender_male);
        // The action bar's right button saves the profile.
        click(edit, R.id.actionbar_right);
        assertTrue(toastIs(text(R.string.edit_userinfo_commit_access)));

        pickInAvatarPopup(edit, R.id.edit_update_icon, R.id.edit_popup_camera);
        // The camera request comes first and is answered without a picture; answering it must lead
        // to a crop request, which is then answered with a 16x16 bitmap.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(edit, false).getAction());
        assertEquals("com.android.camera.action.CROP", answer(edit, true).getAction());
        // Waits for the upload reply to store a server path as the session's avatar.
        assertTrue(AppDriver.waitFor(() -> session(edit).userHead.startsWith("/upload/head/")));

        LoginModel me = session(edit);   // what the Mine tab and the next edit read
        assertEquals("Bob", me.nickName);
        JSONObject info = call(cb -> FriendApi2.getInstance().getUserFullInfo(me.userID, me.userID.toString(), cb))
                .optJSONObject("userinfo");
        assertEquals("Bob", info.optString("nickName"));
        assertEquals("bob@example.com", info.optString("email"));
        // Clicking the male button is expected to store sex as "1".
        assertEquals("1", info.optString("sex"));
        assertEquals(me.userHead, info.optString("userHead"));
    }

    /** J9: version shown; clearing data keeps the login; logging out opens Login on a cleared task and forgets the login. */
    @Test
    public void settingsShowVersionClearDataAndLogOut() {
        Activity settings = open(mineTab(mainAs(PHONE)), R.id.mine_setting);
        assertEquals(text(R.string.setting_current_version_code) + "2.0.9", shown(settings, R.id.setting_ed_version));
        click(settings, R.id.setting_clear_data);
        assertEquals(text(R.string.setting_clear_data), toast());
        // A new launch after clearing data still goes straight to Main, so the login survived.
        assertTrue(AppDriver.launch() instanceof MainActivity);

        click(settings, R.id.setting_exit);
        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(flags, intent.getFlags() & flags);
        // After logging out, a new launch lands on Login.
        assertTrue(AppDriver.launch() instanceof LoginActivity);
    }

    /** J9: feedback is sent and acknowledged; an empty text is not sent. */
    @Test
    public void feedbackIsSentAndAcknowledgedButNotWhenEmpty() {
        Activity feedback = open(open(mineTab(mainAs(PHONE)), R.id.mine_setting), R.id.setting_question_back);
        // An empty feedback is refused locally with a prompt, so no wait is needed.
        click(feedback, R.id.actionbar_right);
        assertEquals(text(R.string.qustion_please_input), toast());
        type(feedback, R.id.question_input, "Works well");
        click(feedback, R.id.actionbar_right);
        assertTrue(toastIs(text(R.string.qustion_success)));
    }

    /** J9: the user agreement page loads /protocol.html, which the server serves. */
    @Test
    public void userAgreementLoadsTheProtocolPage() throws Exception {
        Activity agreement = open(open(mineTab(mainAs(PHONE)), R.id.mine_setting), R.id.setting_userinfo);
        assertEquals(text(R.string.user_agreemet_title), shown(agreement, R.id.actionbar_title));
        WebView web = agreement.findViewById(R.id.user_agreement_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("/protocol.html"));
        // Fetches the loaded URL over HTTP to prove the stub server really serves it.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** J10: my posts, found and not found list what the server holds, under their titles. */
    @Test
    public void myPostsFoundAndNotFoundListWhatTheServerHolds() {
        // An account's access_token is used both as the author and as the recipient id of posts.
        String friend = createUser("13800000005").optString("access_token");
        JSONObject me = createUser(PHONE);
        String myId = me.optString("access_token");
        // Three posts: one from me to the friend, and two from the friend to me.
        publish(myId, "left by me", friend);
        int found = publish(friend, "found by me", myId);
        publish(friend, "not found yet", myId);
        // Fetching a post's detail as me marks it found, so only one of the friend's posts counts
        // as found.
        call(cb -> YaoheApi.getInstance().getYaoheDetail(found, myId, cb));   // opening it finds it

        Activity main = mineTab(logIn(openLogin(), PHONE, me.optString("pwd")));
        // The found counter reflects the single detail fetch above.
        assertEquals("1", shown(main, R.id.mine_find_msg));
        assertList(open(main, R.id.mine_up_mes_layout), R.string.info_subpage_stay_info, "left by me");
        assertList(open(main, R.id.mine_find_msg_layout), R.string.info_subpage_found, "found by me");
        assertList(open(main, R.id.mine_not_found_msg_layout), R.string.info_subpage_not_found, "not found yet");
    }

    /**
     * Publishes as author to the single recipient, passed as a bracketed list string, and returns
     * the new post's yaoheID from the reply.
     */
    private static int publish(String author, String text, String to) {
        return call(cb -> PublishApi.getInstance().publishYaohe(text, "Here", 30.0, 120.0, 150, 0, "[" + to + "]", author, cb))
                .optInt("yaoheID");
    }

    private static void assertList(Activity page, int title, String post) {
        assertEquals(text(title), shown(page, R.id.actionbar_title));
        ListView list = page.findViewById(R.id.info_list_view);
        // The adapter is set only after the list's server reply arrives.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null));
        // Each list must hold exactly its one post.
        assertEquals(1, list.getAdapter().getCount());
        View root = page.getWindow().getDecorView();   // lay the screen out so that the list makes its rows
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // On failure the message lists every visible text on the page.
        assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).contains(post));
    }
}
