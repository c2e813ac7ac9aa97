/*
 * Robolectric tests for the main screen, run after MainFlow registers and logs a user in against
 * StubServer, which every test starts and resets first. tap clicks a slot of the tab bar. page
 * reads which fragment the ViewPager shows by looking up FragmentPagerAdapter's tag for the
 * current item. Together they check how the five tabs map to the four pages, the help layer that
 * shows only on the first launch, the address popup leading into the publish flow, and the Mine
 * page's counts and rows. The flow field is closed after every test.
 */
package client.justhere.iyaohe.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Map;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.information.InfoFragment;
import client.justhere.iyaohe.com.justhere.FriendFragment;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.MapFragment;
import client.justhere.iyaohe.com.justhere.MineFragment;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.main.MainFlow.User;
import client.justhere.iyaohe.com.map.SendInfo1Activity;
import client.justhere.iyaohe.com.mine.EditUserInfoActivity;
import client.justhere.iyaohe.com.mine.InfoSubpageActivity;
import client.justhere.iyaohe.com.mine.SettingActivity;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own MainFlow.
     */
    private final MainFlow flow = new MainFlow();

    /**
     * Runs after every test, whether it passed or failed, so whatever the flow opened is closed
     * before the next test starts.
     */
    @After
    public void close() {
        flow.close();
    }

    @Test
    public void tabsOpenTheirPagesMineOpensFriendsAndTheHelpLayerShowsOnce() {
        // Each test starts and resets the server before it registers its own users, so each phone
        // number is registered in a fresh state.
        StubServer.start();
        StubServer.reset();
        Activity main = flow.login(MainFlow.register("13800000001"));
        assertTrue(main instanceof MainActivity);
        // The help layer is visible on the first launch after registering, before anything has
        // hidden it.
        View help = main.findViewById(R.id.help_layer_main_1);
        assertEquals(View.VISIBLE, help.getVisibility());
        // The pager has four pages while the tab bar has five slots; the next test checks how the
        // slots map to pages.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.container)).getAdapter().getCount());

        tap(main, 1);
        assertEquals(MapFragment.class, page(main));
        tap(main, 4);
        View myFriends = main.findViewById(R.id.mine_my_friend_layout);
        // The friends row on the Mine page only gets its click listener some time after the page
        // appears, so the test waits for it before clicking.
        assertTrue(AppDriver.waitFor(myFriends::hasOnClickListeners));
        myFriends.performClick();
        AppDriver.idle(50);
        // The Mine row switches the pager to the same FriendFragment page that tab slot 3 shows.
        assertEquals(FriendFragment.class, page(main));

        // The help layer points at the location button, which hides it; the next start has none.
        main.findViewById(R.id.main_location).performClick();
        // Closes the popup that the location button opened, and only then checks that the help
        // layer is gone.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(View.GONE, help.getVisibility());
        // After a relaunch the layer is still GONE, so its hidden state outlives the activity.
        Activity again = flow.relaunch();
        assertTrue(again instanceof MainActivity);
        assertEquals(View.GONE, again.findViewById(R.id.help_layer_main_1).getVisibility());
    }

    @Test
    public void fiveTabsMapToFourPagesTheCentreSlotToTheMap() {
        StubServer.start();
        StubServer.reset();
        Activity main = flow.login(MainFlow.register("13800000003"));
        // Indexed by tab slot. Slots 1 and 2 both give MapFragment, so the centre slot and its
        // left neighbour share the map page.
        Class<?>[] pages = {InfoFragment.class, MapFragment.class, MapFragment.class, FriendFragment.class, MineFragment.class};
        // The order visits every slot, goes in both directions and repeats 2, 4 and 0. For
        // example, tab 3 then tab 2 must go from FriendFragment to MapFragment.
        for (int tab : new int[]{4, 3, 2, 0, 1, 2, 4, 0}) {
            tap(main, tab);
            assertEquals("tab " + tab, pages[tab], page(main));
        }
    }

    @Test
    @Config(shadows = MainFlow.Places.class)
    public void addressSearchListsTheFixFirstThenTipsAndPublishesAtThePickedPlaceWithItsMapShot() {
        StubServer.start();
        StubServer.reset();
        User friend = MainFlow.register("13800000006");
        User me = MainFlow.register("13800000002");
        // The two users are befriended so that step 2 can address the post to the friend.
        MainFlow.befriend(me, friend);
        Activity main = flow.login(me);
        flow.startedService();
        // The fix is given only after the location service has started.
        MainFlow.fix(31.2304, 121.4737);

        main.findViewById(R.id.main_location).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView places = popup.getContentView().findViewById(R.id.popup_address_list);
        // Before anything is typed, row 0 is the current-position row, labelled with the city of
        // the fix.
        assertEquals("当前位置(上海市)", row(places, 0).get("city"));

        ((EditText) popup.getContentView().findViewById(R.id.popup_keyWord)).setText("外滩");
        // Typing a keyword leaves exactly two rows: the fix row stays at position 0 and the tip
        // follows at position 1.
        assertTrue(AppDriver.waitFor(() -> places.getCount() == 2));
        assertEquals("当前位置(上海市)", row(places, 0).get("city"));
        assertEquals("外滩", row(places, 1).get("address"));

        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        assertFalse(popup.isShowing());
        Activity step1 = flow.next(main);
        assertTrue(step1 instanceof SendInfo1Activity);
        assertEquals("外滩", ((EditText) step1.findViewById(R.id.send1_address)).getText().toString());
        assertEquals("上海市", ((TextView) step1.findViewById(R.id.send1_city)).getText().toString());
        // The camera latitude is 31.2400, the picked place, not the fix at 31.2304, so choosing a
        // row moves the map.
        assertEquals(31.2400, ((MapView) main.findViewById(R.id.map_view)).getMap().getCameraPosition().target.latitude, 1e-6);

        // Step 2 without a photo of the user's own: the post goes out with the map shot.
        Activity step2 = MainMapTest.stepTwo(flow, step1, "外滩见", 1);
        MainMapTest.tapFriend(step2, 0);
        step2.findViewById(R.id.actionbar_right).performClick();
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(step2).peekNextStartedActivity() != null));
        // The friend's feed at the picked place holds the post, and its filepath under /upload/
        // shows that an image was sent.
        assertTrue(MainFlow.feedOf(friend, 31.2400, 121.4900).optJSONObject(0).optString("filepath").startsWith("/upload/"));
    }

    @Test
    public void mineShowsMeWithTheServersCountsAndItsRowsOpenTheirScreens() {
        StubServer.start();
        StubServer.reset();
        User me = MainFlow.register("13800000051");
        User friend = MainFlow.register("13800000052");
        MainFlow.befriend(me, friend);
        // The API calls below take the user's id, as a string, as their token.
        String token = String.valueOf(me.id());
        // The upload answers with an image_url path, which is later joined to the server's base to
        // form the avatar address.
        String head = MainFlow.call(c -> FriendApi2.getInstance().uploadHeadImage(
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), token, c)).optString("image_url");
        MainFlow.call(c -> FriendApi2.getInstance().finishUserInfo("", "", "", "1", "小明", null, null, "", "", token, c));
        // One post each way gives the Mine counts asserted below: 1, 0 and 1.
        MainFlow.publish(me, "给你", 31.23, 121.47, friend);
        MainFlow.publish(friend, "给我", 31.23, 121.47, me);
        Activity main = flow.login(me);

        tap(main, 4);
        assertEquals("13800000051", text(main, R.id.mine_user_name));
        assertEquals("小明", text(main, R.id.mine_nike_name));
        // The friend count comes in asynchronously, so the test waits for it. Once it is shown,
        // the other counts are asserted directly.
        assertTrue(AppDriver.waitFor(() -> text(main, R.id.mine_my_friend).equals("1")));
        assertEquals("1", text(main, R.id.mine_up_msg));
        assertEquals("0", text(main, R.id.mine_find_msg));
        assertEquals("1", text(main, R.id.mine_not_found_msg));
        String avatar = "http://api.service.example" + head;
        // The avatar counts as loaded once ImageLoader's disk cache holds a file for that address.
        assertTrue(AppDriver.waitFor(() -> ImageLoader.getInstance().getDiskCache().get(avatar).exists()));

        // Each entry is a view id, the activity that view must start, and the FROM_PAGE extra it
        // must carry; -1 means the extra is absent. The rows for sent, found and not-found posts
        // pass 0, 2 and 1.
        Object[][] rows = {{R.id.mine_setting, SettingActivity.class, -1}, {R.id.mine_compile_data, EditUserInfoActivity.class, -1},
                {R.id.mine_up_mes_layout, InfoSubpageActivity.class, 0}, {R.id.mine_find_msg_layout, InfoSubpageActivity.class, 2},
                {R.id.mine_not_found_msg_layout, InfoSubpageActivity.class, 1}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            assertEquals(row[2], opened.getIntExtra("FROM_PAGE", -1));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(ListView list, int position) {
        // The list's items are string maps with keys such as "city" and "address", so the cast is
        // unchecked.
        return (Map<String, String>) list.getItemAtPosition(position);
    }

    /** Taps tab slot 0..4 of the bar. */
    static void tap(Activity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // The wait runs before the caller reads the pager through page, so the switch has been
        // processed by then.
        AppDriver.idle(50);
    }

    /** The class of the fragment on the pager's current page (FragmentPagerAdapter's tag). */
    private static Class<?> page(Activity main) {
        // FragmentPagerAdapter tags each page "android:switcher:<container id>:<position>". For
        // current item 1 the lookup uses the tag ending in ":1", and the call throws if that page
        // has not been created yet.
        int current = ((ViewPager) main.findViewById(R.id.container)).getCurrentItem();
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + current).getClass();
    }
}
