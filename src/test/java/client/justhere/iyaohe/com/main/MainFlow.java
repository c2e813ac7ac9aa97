package client.justhere.iyaohe.com.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi;
import client.justhere.iyaohe.com.api.PublishApi;
import client.justhere.iyaohe.com.api.UserApi;
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.information.InfoAdapter;
import client.justhere.iyaohe.com.justhere.MapFragment;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.launcher.LauncherActivity;
import client.justhere.iyaohe.com.util.DateUtil;
import de.greenrobot.event.EventBus;
import server.StubServer;

/** Test helper: users on the stand-in server, the app's screens and service as the host runs them, fixes. */
final class MainFlow {
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    /** Clears what other tests' screens may have left in the app's statics: a new process has none. */
    MainFlow() {
        try {
            // Both fields are static. Setting them to null makes EventBus.getDefault build a fresh
            // bus, so no subscriber from an earlier test hears this test's events.
            for (Field field : new Field[]{MapFragment.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user of the stand-in server; the SMS code register was given is its password. */
    record User(int id, String tel, String password) {
    }

    /** Sends one request through the app's API class and waits for its reply (refusals fail the test). */
    static JSONObject call(Consumer<ApiBase.ResultCallback> request) {
        // A one-element array lets the anonymous callback hand the reply back.
        JSONObject[] reply = new JSONObject[1];
        request.accept(new ApiBase.ResultCallback() {
            public void onObject(JSONObject json) {
                reply[0] = json;
            }

            public void onArray(JSONArray array) {
                // Array replies keep no data. The empty object only marks that the call returned.
                reply[0] = new JSONObject();
            }

            public void onError(int code, Throwable cause) {
                throw new AssertionError(code + " " + cause);
            }
        });
        // waitFor returning false means no reply came in time.
        assertTrue(AppDriver.waitFor(() -> reply[0] != null));
        return reply[0];
    }

    static User register(String tel) {
        StubServer.start();
        // The code from the server is the SMS code, and User keeps it as the password.
        String code = call(c -> UserApi.getInstance().requestValidCode(tel, c)).optString("code");
        JSONObject user = call(c -> UserApi.getInstance().register(tel, code, "device", tel, c)).optJSONObject("user");
        return new User(user.optInt("userID"), tel, code);
    }

    /** a asks, b accepts. */
    static void befriend(User a, User b) {
        call(c -> FriendApi.getInstance().addFriendRequest(String.valueOf(a.id()), b.id(), "hi", c));
        // 2 is the accepted state, which the friend rows show as 已添加.
        call(c -> FriendApi.getInstance().confirmFriendRequest(String.valueOf(b.id()), String.valueOf(a.id()), 2, c));
    }

    /** A post by author for the users given, 150 m round; returns its id. */
    static int publish(User author, String text, double lat, double lng, User... to) {
        StringBuilder ids = new StringBuilder();
        for (User u : to) {
            // Commas go only between ids: users 5 and 6 give "[5,6]", and none gives "[]".
            ids.append(ids.length() == 0 ? "" : ",").append(u.id());
        }
        return call(c -> PublishApi.getInstance().publishYaohe(text, "上海市人民广场", lat, lng, 150, 0, "[" + ids + "]",
                String.valueOf(author.id()), c)).optInt("yaoheID");
    }

    /** What the server gives u's feed at that place (the feed's own request). */
    static JSONArray feedOf(User u, double lat, double lng) {
        return call(c -> YaoheApi.getInstance().getNearYaohe(lat, lng, 150, DateUtil.formatDate(new Date()), 1, u.id(), c))
                .optJSONArray("all_radius");
    }

    /** Waits for the main screen's feed to show posts, and keeps them with ToSelfDao.saveToSelf as the feed does. */
    static InfoAdapter keepFeed(Activity main) {
        ListView list = main.findViewById(R.id.info_list_view);
        // The list wraps the feed's adapter for its header and footer views, so it is unwrapped
        // here.
        InfoAdapter feed = (InfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(AppDriver.waitFor(() -> !feed.getModels().isEmpty()));
        for (ToSelfModel model : feed.getModels()) {
            ToSelfDao.saveToSelf(main, model);
        }
        return feed;
    }

    /** Starts the app (guide seen), logs in on its login screen and returns the main screen. */
    Activity login(User user) {
        // commit rather than apply, so the flag is written before the launcher reads it.
        app().getSharedPreferences("JustHereSharedPreferences", 0).edit().putString("FIRST_LOGIN", "false").commit();
        Activity login = AppDriver.launch();
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user.tel());
        ((EditText) login.findViewById(R.id.login_et_password)).setText(user.password());
        login.findViewById(R.id.login_btn_login).performClick();
        // peek leaves the intent in place for next to consume.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null));
        return next(login);
    }

    /** Starts the app again from its launcher. */
    Activity relaunch() {
        Activity splash = open(new Intent(app(), LauncherActivity.class));
        // Gives the launcher 1.5 s of clock to start its next screen.
        AppDriver.idle(1500);
        return next(splash);
    }

    /** Like AppDriver.next, but keeps the screen so that it is destroyed at the end. */
    Activity next(Activity from) {
        // Taking the intent consumes it, so each start opens once. null means nothing was started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    private Activity open(Intent intent) {
        // setup runs create, start and resume, and makes the screen visible.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type(intent, Activity.class), intent).setup();
        activities.add(screen);
        return screen.get();
    }

    /** Runs the host's part of a screen's finish: it pauses, stops and goes. */
    void finished(Activity screen) {
        // Walks from the top down and removes every controller holding this screen.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == screen) {
                activities.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Follows a CLEAR_TOP start as the host does: the screens above the target close, the target gets the intent. */
    Activity clearTop(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Pops screens until the top is the intent's class. The target must be on the stack, or
        // the index runs below zero.
        while (!activities.get(activities.size() - 1).get().getClass().getName().equals(intent.getComponent().getClassName())) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
        }
        // The target keeps its instance and receives the intent as a new intent.
        return activities.get(activities.size() - 1).newIntent(intent).get();
    }

    /** Creates and starts the service the app asked for last, as the host would. */
    void startedService() {
        Intent intent = Shadows.shadowOf(app()).getNextStartedService();
        // Flags 0 and start id 1, as for a first start.
        services.add(Robolectric.buildService(type(intent, Service.class), intent).create().startCommand(0, 1));
    }

    /** A GPS fix to the host's LocationManager, 2 s after the last (the app asks for one every 2 s). */
    static void fix(double lat, double lng) {
        // Advances 2 s of clock before each fix, so successive fixes come at the spacing of the
        // app's requests.
        AppDriver.idle(2000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Both wall and elapsed time are set to now, so the fix reads as current.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
        AppDriver.idle(100);
    }

    /** Destroys what the test started: the bus and the shared map page outlive a test otherwise. */
    void close() {
        // Services go first, then screens from the top down, the reverse of their start order.
        services.forEach(ServiceController::destroy);
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).pause().stop().destroy();
        }
        StubServer.reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> Class<? extends T> type(Intent intent, Class<T> base) {
        try {
            // asSubclass throws if the started class is not a subtype of base.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's Geocoder, knowing two places (Robolectric's knows none). */
    @Implements(Geocoder.class)
    public static class Places {
        static final Address[] KNOWN = {place("人民广场", 31.2304, 121.4737), place("外滩", 31.2400, 121.4900)};

        static Address place(String name, double lat, double lng) {
            Address address = new Address(Locale.CHINA);
            address.setFeatureName(name);
            address.setLocality("上海市");
            // For example 上海市人民广场, which step 1 shows as its address.
            address.setAddressLine(0, "上海市" + name);
            address.setLatitude(lat);
            address.setLongitude(lng);
            return address;
        }

        /** The nearer of the two. */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // 31.235 lies about halfway between 31.2304 and 31.2400. Longitude and max are
            // ignored, and exactly one address is returned.
            return List.of(KNOWN[lat < 31.235 ? 0 : 1]);
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> out = new ArrayList<>();
            for (Address a : KNOWN) {
                // Substring of the feature name, case kept. No match hands the listener an empty
                // list.
                if (a.getFeatureName().contains(name)) {
                    out.add(a);
                }
            }
            listener.onGeocode(out);
        }
    }
}
