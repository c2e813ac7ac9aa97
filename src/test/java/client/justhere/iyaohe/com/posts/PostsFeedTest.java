/*
 * Tests the feed Alice sees after her first location fix, using PostsFixture. It covers which
 * posts appear and in what order, paging with the footer and pulling down to refresh, liking from
 * a row and from the detail, and how the feed follows a renamed friend, a new avatar and cleared
 * data. Each test has Bob publish before Alice logs in and locates. Thread.sleep(1000) separates
 * posts whose order is asserted, because posts made within the same second have no fixed order
 * between them.
 */
package client.justhere.iyaohe.com.posts;

import static client.justhere.iyaohe.com.posts.PostsFixture.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.*;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.*;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.widget.XListViewFooter;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PostsFeedTest {
    /**
     * Declared before the users, so StubServer is started and reset before register runs.
     */
    private final PostsFixture app = new PostsFixture();
    private final String[] me = register("Alice"), bob = register("Bob");

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aFixShowsThePostsForMeNearItNewestFirstAndKeepsThem() throws Exception {
        int forMe = publish(bob, "for alice", LAT, "[" + me[0] + "]");
        // Published one degree of latitude away from the fix, so it must not reach the feed.
        publish(bob, "far away", LAT + 1, "[]");
        // The pause makes "for all" at least a second newer than "for alice", so it has to come
        // first.
        Thread.sleep(1000);
        publish(bob, "for all", LAT, "[]");
        ListView feed = app.locate(app.login(me));

        assertEquals(Arrays.asList("for all", "for alice"), posts(feed));
        // Every visible text of the row in display order, from Bob's name to the two counts of
        // zero.
        assertEquals(Arrays.asList("Bob", "刚刚", "人民广场", "for all", "没有指定好友", "评论", "0", "0"), texts(row(feed, "for all")));
        // The post addressed to Alice shows one recipient, shown to her as herself.
        assertTrue(texts(row(feed, "for alice")).contains("留给(1) 你"));
        ImageView picture = row(feed, "for all").findViewById(R.id.info_list_item_image);
        // The picture loads asynchronously after the row is shown.
        assertTrue(AppDriver.waitFor(() -> picture.getDrawable() != null));
        // kept for the alarm screen, the counts and the geofences
        assertEquals("Bob", ToSelfDao.findToSelf((long) forMe).userFrom.getDisplayName());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownRefreshes() throws Exception {
        publish(bob, "old 1", LAT, "[]");
        publish(bob, "old 2", LAT, "[]");
        Thread.sleep(1000);
        for (int i = 1; i <= 10; i++) {
            publish(bob, "new " + i, LAT, "[]");
        }
        ListView feed = app.locate(app.login(me));
        // Ten newer posts fill the first page, which leaves the two older ones for the next page.
        assertEquals(10, posts(feed).size());

        // footer scrolls to the end first, so the footer view is laid out before it is clicked.
        XListViewFooter more = footer(feed);
        more.performClick();
        assertTrue(AppDriver.waitFor(() -> posts(feed).size() == 12));
        // both old posts carry the same second, so their order between them is open
        assertEquals(new HashSet<>(Arrays.asList("old 1", "old 2")), new HashSet<>(posts(feed).subList(10, 12)));
        more.performClick();   // the end: an empty page, after which the footer is back
        assertTrue(AppDriver.waitFor(() -> texts(more).contains("查看更多")));

        // The pause makes "newest" strictly newer than the ten, so after refreshing it must be row
        // 0 out of 13.
        Thread.sleep(1000);
        publish(bob, "newest", LAT, "[]");
        pullDown(feed);
        assertTrue(AppDriver.waitFor(() -> posts(feed).size() == 13));
        assertEquals("newest", posts(feed).get(0));
    }

    @Test
    public void aPageThatAnswersWhilePausedOrFailsStopsItsIndicator() throws Exception {
        // Exactly ten posts fill the first page, so clicking the footer asks for a second page.
        for (int i = 1; i <= 10; i++) {
            publish(bob, "new " + i, LAT, "[]");
        }
        Activity main = app.login(me);
        XListViewFooter more = footer(app.locate(main));
        more.performClick();
        // The page request is in flight while the screen is paused. The footer must still return
        // to its idle text.
        app.controller(main).pause();
        assertTrue(AppDriver.waitFor(() -> texts(more).contains("查看更多")));
        app.controller(main).resume();

        StubServer.reset();   // the server no longer knows me and refuses the next page
        more.performClick();
        assertTrue(AppDriver.waitFor(() -> texts(more).contains("查看更多")));
    }

    @Test
    public void likingFromARowAndFromTheDetailChangesCountAndIconAndTheServerKeepsIt() throws Exception {
        int post = publish(bob, "for all", LAT, "[]");
        Activity main = app.login(me);
        ListView feed = app.locate(main);

        // Liking from the feed row turns the count to 1 and the icon to checked, and the server
        // then reports goodBySelf as 1 for Alice.
        row(feed, "for all").findViewById(R.id.info_list_item_zan).performClick();
        AppDriver.idle(100);
        assertLiked(row(feed, "for all").findViewById(R.id.info_list_item_zan), "1", true);
        assertTrue(AppDriver.waitFor(() -> detail(me, post).optInt("goodBySelf") == 1));

        row(feed, "for all").findViewById(R.id.info_list_item_image).performClick();
        Activity detail = app.next(main);
        TextView bar = detail.findViewById(R.id.info_details_zan);
        ListView thread = detail.findViewById(R.id.info_details_list);
        assertTrue(AppDriver.waitFor(() -> thread.getChildCount() > 0));
        // Tapping the detail's bar removes the like again: the header row shows 0 and both icons
        // are unchecked, and Bob, as the author, sees goodCount 0.
        bar.performClick();
        AppDriver.idle(100);
        assertLiked(thread.getChildAt(0).findViewById(R.id.info_list_item_zan), "0", false);
        // The bar's count text is not pinned here; only its icon is checked.
        assertLiked(bar, bar.getText().toString(), false);
        assertTrue(AppDriver.waitFor(() -> detail(bob, post).optInt("goodCount") == 0));
        // Liking again from the header row inside the detail also updates the bar's icon, so both
        // views stay in step.
        thread.getChildAt(0).findViewById(R.id.info_list_item_zan).performClick();
        AppDriver.idle(100);
        assertLiked(bar, bar.getText().toString(), true);
        assertTrue(AppDriver.waitFor(() -> detail(me, post).optInt("goodBySelf") == 1));

        detail.findViewById(R.id.actionbar_back).performClick();
        AppDriver.idle(100);
        // Back on the feed, the row shows the like made last in the detail.
        assertLiked(row(feed, "for all").findViewById(R.id.info_list_item_zan), "1", true);
    }

    @Test
    public void theFeedFollowsARenamedFriendANewAvatarAndClearedData() throws Exception {
        befriend(me, bob);
        // One post each way, so the new name has to show both as sender and as recipient.
        publish(bob, "from bob", LAT, "[" + me[0] + "]");
        publish(me, "from alice", LAT, "[" + bob[0] + "]");
        Activity main = app.login(me);
        ListView feed = app.locate(main);

        // Bob's avatar: his page, his details, my name for him
        row(feed, "from bob").findViewById(R.id.info_list_item_headicon).performClick();
        Activity info = app.next(main);
        TextView op = info.findViewById(R.id.friend_info_op_tv);
        // The friend screen's button switches to the more-info text only once the friend relation
        // has loaded.
        assertTrue(AppDriver.waitFor(() -> op.getText().toString().equals(info.getString(R.string.more_info))));
        info.findViewById(R.id.friend_info_op_layout).performClick();
        Activity details = app.next(info);
        details.findViewById(R.id.friend_info_details_name_layout).performClick();
        Activity rename = app.next(details);
        ((EditText) rename.findViewById(R.id.friend_name_eidt_friendname)).setText("Bobby");
        rename.findViewById(R.id.actionbar_right).performClick();
        // Saving the new name finishes the rename screen. The feed is then checked without
        // reloading it.
        assertTrue(AppDriver.waitFor(rename::isFinishing));
        assertEquals("Bobby", texts(row(feed, "from bob")).get(0));
        assertTrue(texts(row(feed, "from alice")).contains("留给(1) Bobby"));

        // a new avatar, from the Mine tab's profile screen
        main.findViewById(R.id.tab_profile).performClick();
        main.findViewById(R.id.mine_compile_data).performClick();
        Activity profile = app.next(main);
        profile.findViewById(R.id.edit_update_icon).performClick();
        popup(profile).findViewById(R.id.edit_popup_gallery).performClick();
        Intent pick = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The gallery pick is answered with a 4x4 bitmap in the "data" extra.
        Shadows.shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ToSelfModel mine = adapter(feed).getModels().get(posts(feed).indexOf("from alice"));
        // Alice's model in the feed picks up the uploaded head path without the feed being
        // reloaded.
        assertTrue(AppDriver.waitFor(() -> mine.userFrom.userHead.startsWith("/upload/head/")));

        // clear data, in the settings
        main.findViewById(R.id.mine_setting).performClick();
        app.next(main).findViewById(R.id.setting_clear_data).performClick();
        AppDriver.idle(100);
        // After clearing data the feed holds no posts, while its adapter still reports one item.
        assertEquals(0, posts(feed).size());
        assertEquals(1, adapter(feed).getCount());
    }
}
