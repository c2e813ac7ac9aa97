/*
 * Robolectric tests of the map tab and the two-step publish flow, run through MainFlow against
 * StubServer with the Places geocoder shadow. mapPage logs in, starts the location service, gives
 * one fix at 31.2304, 121.4737 and switches to the map tab. stepOne opens step 1 from the map's
 * publish button, and stepTwo fills the text and waits for step 2's friend list. The tests then
 * check the camera and markers, the photo path through the camera and crop results, who the server
 * lists as recipients, and the toasts that stop step 1. Each test starts and resets the server and
 * registers users under its own phone numbers.
 */
package client.justhere.iyaohe.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.main.MainFlow.User;
import client.justhere.iyaohe.com.map.InfoMapActivity;
import client.justhere.iyaohe.com.map.SendInfo1Activity;
import client.justhere.iyaohe.com.map.SendInfo2Activity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainFlow.Places.class)
public class MainMapTest {
    private final MainFlow flow = new MainFlow();
    /**
     * The main screen, set by mapPage or by the test itself; stepOne opens from it.
     */
    private Activity main;

    @After
    public void close() {
        flow.close();
    }

    /** Logs in, gives a fix (the feed keeps what it shows when asked) and opens the map page. */
    private AMap mapPage(User me, boolean keepFeed) {
        main = flow.login(me);
        flow.startedService();
        MainFlow.fix(31.2304, 121.4737);
        // keepFeed waits for the feed to be non-empty, so only callers that published a post this
        // user can see may ask for it.
        if (keepFeed) {
            MainFlow.keepFeed(main);
        }
        // Tab index 1 is the map page, through MainScreenTest.tap.
        MainScreenTest.tap(main, 1);
        return ((MapView) main.findViewById(R.id.map_view)).getMap();
    }

    /** The map page's publish button: step 1, with the map's screenshot. */
    private Activity stepOne() {
        main.findViewById(R.id.map_publish).performClick();
        Activity step1 = flow.next(main);
        assertTrue(step1 instanceof SendInfo1Activity);
        // A screenshot bitmap must already be on step 1's image when the screen opens.
        assertNotNull(((BitmapDrawable) ((ImageView) step1.findViewById(R.id.send1_amap_shot)).getDrawable()).getBitmap());
        return step1;
    }

    @Test
    public void mapTabCentresOnTheFixShowsThePostsAndPublishesFromTheCentre() {
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register("13800000011");
        User friend = MainFlow.register("13800000012");
        MainFlow.befriend(friend, me);
        MainFlow.publish(friend, "在这里", 31.2310, 121.4740, me);
        AMap map = mapPage(me, true);
        // The camera starts on the fix, and the one marker sits on the friend's post at 31.2310.
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(31.2310, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

        // The user pans away; the location button brings the map back to the fix.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2400, 121.4900), 16));
        // Idles so the pan settles before the location button is pressed.
        AppDriver.idle(100);
        main.findViewById(R.id.main_location).performClick();
        AppDriver.idle(100);
        // The camera is back on 121.4737 after the pan to 121.4900.
        assertEquals(121.4737, map.getCameraPosition().target.longitude, 1e-6);
        // Step 1's address comes from Places.getFromLocation at the centre: latitude 31.2304 is
        // below 31.235, which gives KNOWN[0], whose address line is "上海市" plus its name.
        assertEquals("上海市人民广场", ((EditText) stepOne().findViewById(R.id.send1_address)).getText().toString());
    }

    @Test
    public void aFeedRowsPlaceOpensOnAMapWithTheAuthorsMarker() {
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register("13800000013");
        // With no recipients the varargs are empty and publish sends "[]"; keepFeed below still
        // needs this post to appear in the author's own feed.
        MainFlow.publish(me, "看这里", 31.2310, 121.4740);
        main = flow.login(me);
        flow.startedService();
        MainFlow.fix(31.2304, 121.4737);
        View row = MainFlow.keepFeed(main).getView(0, null, main.findViewById(R.id.info_list_view));

        // The row's location view opens InfoMapActivity.
        row.findViewById(R.id.info_list_item_location).performClick();
        Activity place = flow.next(main);
        assertTrue(place instanceof InfoMapActivity);
        AMap map = ((MapView) place.findViewById(R.id.info_map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(31.2310, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        // Expects one marker with a single icon, with the camera centred on the post at zoom 18.
        assertEquals(1, map.getMapScreenMarkers().get(0).getIcons().size());
        assertEquals(31.2310, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(18f, map.getCameraPosition().zoom, 0);
    }

    /** Step 2 after the text, with its friend list loaded. */
    static Activity stepTwo(MainFlow flow, Activity step1, String text, int friends) {
        ((EditText) step1.findViewById(R.id.send1_content)).setText(text);
        // actionbar_right is the forward button on both steps: next on step 1, publish on step 2.
        step1.findViewById(R.id.actionbar_right).performClick();
        Activity step2 = flow.next(step1);
        assertTrue(step2 instanceof SendInfo2Activity);
        ListView list = step2.findViewById(R.id.send2_lv_friend);
        // Waits until the adapter is set and holds exactly the expected friend count; 0 works too,
        // for a user with no friends.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getCount() == friends));
        return step2;
    }

    static void tapFriend(Activity step2, int position) {
        ListView list = step2.findViewById(R.id.send2_lv_friend);
        // The row view is freshly made by getView, and the position serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String chosen(Activity step2) {
        // The label lists "我" first when the user is ticked, then each ticked friend's tel, each
        // followed by two spaces.
        return ((TextView) step2.findViewById(R.id.send2_selected_friend)).getText().toString();
    }

    @Test
    public void aPostWithACroppedCameraPhotoReachesTheChosenFriendAndMe() {
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register("13800000021");
        User friend = MainFlow.register("13800000022");
        MainFlow.befriend(me, friend);
        mapPage(me, false);
        Activity step1 = stepOne();

        // The photo area opens a popup, and its camera entry starts the capture.
        step1.findViewById(R.id.send1_photo_ll).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.edit_popup_camera).performClick();
        ShadowActivity shadow = Shadows.shadowOf(step1);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries an empty intent, and step 1 follows it with a crop request.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result's "data" extra holds a 400×300 bitmap, which becomes the post's photo.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        Activity step2 = stepTwo(flow, step1, "老地方见", 1);
        tapFriend(step2, 0);
        step2.findViewById(R.id.send2_cb_me).performClick();
        assertEquals("我  13800000022  ", chosen(step2));
        step2.findViewById(R.id.actionbar_right).performClick();
        // Publishing is asynchronous, so this waits until step 2 starts its next screen.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(step2).peekNextStartedActivity() != null));
        // clearTop expects a CLEAR_TOP start back to main, closes both steps above it and hands
        // the intent to the same main instance.
        assertSame(main, flow.clearTop(step2));
        assertTrue(step2.isDestroyed() && step1.isDestroyed());

        for (User recipient : new User[]{me, friend}) {
            // Both recipients see the post at the fix; usersTo holds two entries, and filepath
            // starts with "/upload/", where the uploaded photo is stored.
            JSONObject post = MainFlow.feedOf(recipient, 31.2304, 121.4737).optJSONObject(0);
            assertEquals("老地方见", post.optString("context"));
            assertEquals(2, post.optJSONArray("usersTo").length());
            assertTrue(post.optString("filepath").startsWith("/upload/"));
        }
    }

    @Test
    public void recipientsAreTheFriendsTickedWhenPublishingAndMe() {
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register("13800000024");
        User friend = MainFlow.register("13800000025");
        MainFlow.befriend(friend, me);
        mapPage(me, false);
        Activity step2 = stepTwo(flow, stepOne(), "只给自己", 1);
        tapFriend(step2, 0);
        // One tap shows the friend, the next tap unticks them, and ticking the user leaves only
        // "我".
        assertEquals("13800000025  ", chosen(step2));
        tapFriend(step2, 0);
        step2.findViewById(R.id.send2_cb_me).performClick();
        assertEquals("我  ", chosen(step2));
        step2.findViewById(R.id.actionbar_right).performClick();
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(step2).peekNextStartedActivity() != null));

        // Only the user's id is in usersTo, and the friend's feed at the same spot is empty.
        JSONArray to = MainFlow.feedOf(me, 31.2304, 121.4737).optJSONObject(0).optJSONArray("usersTo");
        assertEquals(1, to.length());
        assertEquals(String.valueOf(me.id()), to.optJSONObject(0).optString("userTo"));
        assertEquals(0, MainFlow.feedOf(friend, 31.2304, 121.4737).length());
    }

    /** With nobody ticked the post goes out to an empty list. */
    @Test
    public void aPostForNobodyIsPublished() {
        StubServer.start();
        StubServer.reset();
        mapPage(MainFlow.register("13800000026"), false);
        // With no friends, step 2's list waits for 0 rows, and publishing with nothing ticked
        // still moves on from step 2.
        Activity step2 = stepTwo(flow, stepOne(), "谁也不给", 0);
        step2.findViewById(R.id.actionbar_right).performClick();
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(step2).peekNextStartedActivity() != null));
    }

    /** In landscape, where the map's shot is wider than 4:3, which step 1 crops. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void emptyTextOrAddressStopsAtStepOneWithItsToast() {
        StubServer.start();
        StubServer.reset();
        mapPage(MainFlow.register("13800000023"), false);
        Activity step1 = stepOne();
        // Empty text stops step 1 with the content toast before the address is checked.
        step1.findViewById(R.id.actionbar_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.send1_content)).setText("内容");
        ((EditText) step1.findViewById(R.id.send1_address)).setText("  ");
        // An address of two spaces counts as empty.
        step1.findViewById(R.id.actionbar_right).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        // No screen was started, so neither click got past step 1.
        assertNull(Shadows.shadowOf(step1).getNextStartedActivity());
    }
}
