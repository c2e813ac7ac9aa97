/*
 * Helpers shared by the posts tests. Static helpers create server data through the app's own API
 * singletons and block on each reply through call. Instance helpers open screens as
 * ActivityControllers, follow the intents those screens start, and drive gestures. The constructor
 * starts and resets StubServer, so a fixture has to exist before register or publish run. The
 * usual order is register and publish, then login, then locate, which creates the location service
 * and gives it a fix; rows are then found by their visible texts. close destroys the service and
 * every screen opened through the fixture.
 */
package client.justhere.iyaohe.com.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.location.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import org.json.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.*;
import client.justhere.iyaohe.com.dbentity.model.*;
import client.justhere.iyaohe.com.information.InfoAdapter;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.login.LoginActivity;
import client.justhere.iyaohe.com.service.AMapLocationService;
import client.justhere.iyaohe.com.widget.XListViewFooter;
import server.StubServer;

/** Setup for the posts tests (users and posts made through the app's API classes) and the user's gestures. */
public final class PostsFixture {
    /**
     * The point where posts are published and where locate puts the fix. Posts at LAT + 1 fall
     * outside the feed.
     */
    static final double LAT = 31.2304, LNG = 121.4737;
    /**
     * Static, so it keeps counting across tests and every registered phone number differs.
     */
    private static int phone = 0;
    /**
     * Screens in the order they were opened, for controller and close.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by locate; stays null in tests that never locate.
     */
    private ServiceController<AMapLocationService> service;

    /** A reply of the stand-in server, as the app's callback gets it. */
    static final class Reply implements ApiBase.ResultCallback {
        JSONObject object;
        boolean done;
        public void onObject(JSONObject o) { object = o; done = true; }
        public void onArray(JSONArray a) { done = true; }
        public void onError(int code, Throwable t) { done = true; }
    }

    /**
     * Hands the request a fresh Reply and asserts that a reply of any kind arrived while waitFor
     * was waiting.
     */
    static Reply call(Consumer<Reply> request) {
        Reply r = new Reply();
        request.accept(r);
        assertTrue(AppDriver.waitFor(() -> r.done));
        return r;
    }

    PostsFixture() {
        StubServer.start();
        StubServer.reset();
    }

    /** Registers a user with a nickname; returns {id, login name, password}. */
    static String[] register(String nick) {
        // ++phone comes first, so the first user gets "1380000" plus "0001", which is
        // "13800000001".
        String tel = "1380000" + String.format("%04d", ++phone);
        // The validation code the server returns is also used as the password, the third element
        // returned.
        String code = call(r -> UserApi.getInstance().requestValidCode(tel, r)).object.optString("code");
        // The login name is the nickname in lower case, for example "alice" for "Alice".
        String id = call(r -> UserApi.getInstance().register(nick.toLowerCase(), code, "device", tel, r))
                .object.optJSONObject("user").optString("userID");
        call(r -> FriendApi2.getInstance().finishUserInfo("", "", "", "0", nick, null, null, "android", "x", id, r));
        return new String[] {id, nick.toLowerCase(), code};
    }

    static void befriend(String[] a, String[] b) {
        // a asks b for friendship and b confirms it, in that order.
        call(r -> FriendApi.getInstance().addFriendRequest(a[0], Integer.parseInt(b[0]), "hi", r));
        call(r -> FriendApi.getInstance().confirmFriendRequest(b[0], a[0], 2, r));
    }

    /** Publishes a post with a picture under 360 bytes, for the ids given ("[1,2]"); returns its id. */
    static int publish(String[] author, String text, double lat, String usersTo) {
        // An 8x6 picture is uploaded first, and its file_id is attached to the post.
        Bitmap pic = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        int fileId = call(r -> PublishApi.getInstance().uploadFile(author[0], pic, r)).object.optInt("file_id");
        return call(r -> PublishApi.getInstance().publishYaohe(text, "人民广场", lat, LNG, 150, fileId, usersTo, author[0], r))
                .object.optInt("yaoheID");
    }

    /**
     * Read as the given user, so values such as goodBySelf depend on who asks.
     */
    static JSONObject detail(String[] user, int id) {
        return call(r -> YaoheApi.getInstance().getYaoheDetail(id, user[0], r)).object;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume. Its controller is kept so
        // close can tear it down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The host's controller of a screen opened here. */
    ActivityController<?> controller(Activity screen) {
        // Matches by identity, and throws NoSuchElementException for a screen that was not opened
        // here.
        return screens.stream().filter(c -> c.get() == screen).findFirst().get();
    }

    Activity next(Activity from) throws ClassNotFoundException {
        // This removes the started intent, so the same start cannot be followed twice.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Logs in on the login screen; returns the main screen it opens. */
    Activity login(String[] user) throws ClassNotFoundException {
        Activity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user[1]);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(user[2]);
        login.findViewById(R.id.login_btn_login).performClick();
        // peek leaves the intent in place, so next can then take it.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null));
        return next(login);
    }

    /** Creates the location service the main screen started, gives it a GPS fix; waits for the feed's first page. */
    ListView locate(Activity main) {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built from the intent the main screen started and is only created.
        service = Robolectric.buildService(AMapLocationService.class, Shadows.shadowOf(app).getNextStartedService()).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // Stamped with the current time, so the fix is fresh.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ListView feed = main.findViewById(R.id.info_list_view);
        // Waits for the first page to reach the adapter, then idles so its rows are laid out.
        assertTrue(AppDriver.waitFor(() -> adapter(feed).getModels().size() > 0));
        AppDriver.idle(300);
        return feed;
    }

    static InfoAdapter adapter(ListView feed) {
        // The feed wraps its InfoAdapter in a HeaderViewListAdapter because of its header and
        // footer views.
        return (InfoAdapter) ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
    }

    /** The texts of the posts the feed holds. */
    static List<String> posts(ListView feed) {
        // Each model keeps its post text in context.
        return adapter(feed).getModels().stream().map(m -> m.context).collect(Collectors.toList());
    }

    /**
     * Searches only the children currently laid out, and fails with every visible text of the
     * list.
     */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static String comment(ListView thread, int row) {
        List<String> texts = texts(thread.getChildAt(row));
        // Joins the first and third texts of the row, for example "Bob" and "hello" into "Bob:
        // hello".
        return texts.get(0) + ": " + texts.get(2);
    }

    /** Sends a comment from the detail screen; waits for the thread to have that many rows. */
    static void send(Activity detail, String text, ListView thread, int rows) {
        ((EditText) detail.findViewById(R.id.info_details_input)).setText(text);
        detail.findViewById(R.id.info_details_send_comment).performClick();
        assertTrue(AppDriver.waitFor(() -> thread.getChildCount() == rows));
    }

    static void assertLiked(View zan, String count, boolean liked) {
        // Checks the count text and the resource the left compound drawable was made from.
        assertEquals(count, ((TextView) zan).getText().toString());
        assertEquals(liked ? R.drawable.info_list_item_zan_check : R.drawable.info_list_item_zan_normal,
                Shadows.shadowOf(((TextView) zan).getCompoundDrawables()[0]).getCreatedFromResId());
    }

    static XListViewFooter footer(ListView feed) {
        // Selecting the last position scrolls the footer into view, where it is the last child.
        feed.setSelection(feed.getCount() - 1);
        AppDriver.idle(300);
        return (XListViewFooter) feed.getChildAt(feed.getChildCount() - 1);
    }

    public static void pullDown(ListView list) {
        list.setSelection(0);
        AppDriver.idle(300);
        // All events share one timestamp t.
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves from y 60 to y 660 in steps of 50, which is 13 moves, then up
        // at y 660: a 650-pixel drag from the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 660; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 660, 0));
    }

    static View popup(Activity screen) {
        // The popup is taken to be the last view added to the screen's window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks depth first. An invisible view hides its whole subtree, and only non-empty
        // TextViews, which include buttons and edit fields, add their text.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Destroys the service and the screens, so that none stays on the event bus for the next test. */
    void close() {
        // service is null when locate was never called.
        if (service != null) {
            service.destroy();
        }
        for (ActivityController<?> c : screens) {
            // Every screen is paused, stopped and destroyed, in the order it was opened.
            c.pause().stop().destroy();
        }
    }
}
