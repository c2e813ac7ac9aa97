package client.justhere.iyaohe.com.friends;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.api.PublishApi;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.launcher.LauncherActivity;
import client.justhere.iyaohe.com.service.AMapLocationService;
import server.StubServer;

/** Test helper for the friend jobs: users made through the API, a login through LoginActivity, rows of lists. */
final class FriendsDriver {
    static final String PASSWORD = "secret1";
    static final double LAT = 31.2304, LNG = 121.4737;

    /** The reply of one API call: its object, array, or error. */
    static Object call(Consumer<ApiBase.ResultCallback> request) {
        // A one-slot array, because the callback can only write through an effectively final
        // holder.
        Object[] reply = new Object[1];
        request.accept(new ApiBase.ResultCallback() {
            public void onObject(JSONObject o) { reply[0] = o; }
            public void onArray(JSONArray a) { reply[0] = a; }
            // An error stores its throwable, so callers that cast the reply to JSONObject fail
            // with a ClassCastException.
            public void onError(int code, Throwable t) { reply[0] = t; }
        });
        // If no callback comes before the wait gives up, the slot is still empty and null is
        // returned.
        AppDriver.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Counts users made since the last reset; only register() advances it.
     */
    private static int phones;

    /** A clean stand-in server; users registered next get phones 13800000001, 13800000002... */
    static void resetServer() {
        StubServer.start();
        StubServer.reset();
        phones = 0;
    }

    /** Registers a user (SMS code, password, nickname) and returns its id, which is also its token. */
    static int register(String name, String nickName) throws Exception {
        // The first user after a reset gets "138" + "00000001" = 13800000001, the second
        // 13800000002.
        String tel = "138" + String.format("%08d", ++phones);
        String code = ((JSONObject) call(cb -> UserApi.getInstance().requestValidCode(tel, cb))).getString("code");
        JSONObject session = (JSONObject) call(cb -> UserApi.getInstance().register(name, code, "dev", tel, cb));
        String token = session.getString("access_token");
        call(cb -> UserApi.getInstance().savePassword(PASSWORD, token, cb));
        call(cb -> FriendApi2.getInstance().finishUserInfo("", tel, "", "1", nickName, "", "", "1", "robo", token, cb));
        // The token must be all digits; any other reply makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(token);
    }

    static void ask(int from, int to, String memo) {
        call(cb -> FriendApi.getInstance().addFriendRequest(String.valueOf(from), to, memo, cb));
    }

    /** Makes two users friends through the API: one asks, the other accepts. */
    static void befriend(int asking, int accepting) {
        ask(asking, accepting, "hi");
        // The accepting user answers the request the asking one just sent, so the order of the two
        // ids matters.
        call(cb -> FriendApi.getInstance().confirmFriendRequest(String.valueOf(accepting), String.valueOf(asking), 2, cb));
    }

    /** The first request the user has pending, as the server lists it. */
    static JSONObject requestTo(int user) throws Exception {
        JSONArray[] requests = new JSONArray[1];
        // Polls until the list is non-empty, and each poll is a full API call; if it never fills,
        // getJSONObject(0) throws.
        AppDriver.waitFor(() -> (requests[0] = (JSONArray) call(cb -> FriendApi2.getInstance().getRequestedFriends(String.valueOf(user), cb))).length() > 0);
        return requests[0].getJSONObject(0);
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static ServiceController<?> service;

    /** Creates and shows a screen; close() destroys it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Kept so close() can tear the screen down.
        screens.add(screen);
        return screen.get();
    }

    /** Shows the screen the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so two calls return two different screens;
        // with none started the intent is null and this throws.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return (T) open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Destroys the screens and the location service, so that none stays on the event bus for the next test. */
    static void close() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        // Newest screen first, after the service.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /** Starts the app from its launcher (guide already seen), logs in on the login screen, returns the main screen. */
    static MainActivity login(String name) throws Exception {
        // commit() writes at once, so the launcher reads the flag when it starts next.
        RuntimeEnvironment.getApplication().getSharedPreferences("JustHereSharedPreferences", Context.MODE_PRIVATE)
                .edit().putString("FIRST_LOGIN", "false").commit();
        Activity splash = open(LauncherActivity.class, null);
        // Lets the splash's delayed start of the next screen run before next() reads it.
        AppDriver.idle(1500);
        Activity login = next(splash);
        ((EditText) login.findViewById(R.id.login_et_username)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        // Peek, not get, so the intent is left for next(login) to consume.
        AppDriver.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** The row view now shown for the adapter position (header rows counted), after a layout pass. */
    static View row(ListView list, int position) {
        // A fixed 480 by 2000 layout makes the list create its child views; a position below that
        // height or above the first visible one has no child, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The visible texts under a view, joined by spaces. */
    static String texts(View view) {
        // INVISIBLE and GONE views, with all their children, count as no text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String out = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += " " + texts(((ViewGroup) view).getChildAt(i));
            }
        }
        // For example, children "A", a hidden "x" and "Alice" give "A Alice"; empty texts leave no
        // double spaces.
        return out.trim().replaceAll(" +", " ");
    }

    static List<String> texts(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // Each id must name a TextView on the screen; a missing one throws
            // NullPointerException.
            out.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Publishes a post with a small picture at LAT/LNG to the given ids ("[1,2]", "[]" for all). */
    static void publish(int author, String text, String usersTo) throws Exception {
        // The author's id doubles as its token, as register() returns it.
        String token = String.valueOf(author);
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        int file = ((JSONObject) call(cb -> PublishApi.getInstance().uploadFile(token, picture, cb))).getInt("file_id");
        call(cb -> PublishApi.getInstance().publishYaohe(text, "人民广场", LAT, LNG, 150, file, usersTo, token, cb));
    }

    /** Gives the main screen's location service a fix at LAT/LNG and returns the feed once it shows posts. */
    static ListView feed(Activity main) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the location service from the intent the main screen started, and keeps it so
        // close() destroys it.
        service = Robolectric.buildService(AMapLocationService.class, Shadows.shadowOf(app).getNextStartedService()).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ListView feed = main.findViewById(R.id.info_list_view);
        // More than two entries and an item at position 1 mean at least one post beyond the header
        // and footer rows.
        AppDriver.waitFor(() -> feed.getCount() > 2 && feed.getItemAtPosition(1) != null);
        return feed;
    }

    /** The visible texts of each data row (header and footer rows left out). */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Positions start after the headers, so row(list, i) gets the adapter position with the
        // headers counted.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** A small address book under ContactsContract's authority, answering the two queries FriendContact makes. */
    public static class AddressBook extends ContentProvider {
        // id, name, has a phone (1390000000 + id); in the order a provider's Chinese collation gives
        static final Object[][] PEOPLE = {{5, "123", 1}, {6, "Anna", 1}, {1, "Tom", 1}, {3, "阿丽", 1}, {4, "李四", 0}, {2, "张三", 1}};
        final List<Cursor> phoneCursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone lookups get a one-row cursor; every other URI gets the whole PEOPLE table,
            // whatever the selection.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) { // selection: "contact_id = <id>"
                MatrixCursor phones = new MatrixCursor(new String[] {Phone.NUMBER, Phone.TYPE});
                // The digits of the selection are appended, so "contact_id = 6" gives 13900000006;
                // a null selection throws.
                phones.addRow(new Object[] {"1390000000" + selection.replaceAll("\\D", ""), Phone.TYPE_MOBILE});
                // Kept so a test can check that each one was closed.
                phoneCursors.add(phones);
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (Object[] p : PEOPLE) {
                contacts.addRow(p);
            }
            return contacts;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
