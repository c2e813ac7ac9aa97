/*
 * Robolectric tests of the feed list and the post detail screen: how pages of posts merge and
 * sort, how a refresh restarts paging, how a like changes both the row and the stored post, when a
 * post addressed to the user may be opened, and which comment a reply points at. Most tests
 * publish posts as Bob through the fixture, log in as Alice, click the views, and then check both
 * the screen and what was stored, either through ToSelfDao or through the server's detail.
 */
package client.justhere.iyaohe.com.posts;

import static client.justhere.iyaohe.com.posts.PostsFixture.*;
import static org.junit.Assert.*;

import android.app.*;
import android.view.*;
import android.widget.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.*;
import client.justhere.iyaohe.com.event.ClearInfoEvent;
import client.justhere.iyaohe.com.information.InfoAdapter;
import client.justhere.iyaohe.com.justhere.R;

import de.greenrobot.event.EventBus;

/** The rules the feed and the detail rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PostsRulesTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own fixture and two new
     * registrations, and close() releases them after the test; me[0] is the id that is passed to
     * the API.
     */
    private final PostsFixture app = new PostsFixture();
    private final String[] me = register("Alice"), bob = register("Bob");

    @After
    public void close() {
        app.close();
    }

    /**
     * Every post falls on the same day, so the time string alone sets the order; the sender id is
     * fixed at 9.
     */
    static ToSelfModel post(int id, String time, int goods) throws Exception {
        return new ToSelfModel(new JSONObject().put("yaoheID", id).put("publish_date", "2024-05-01 " + time)
                .put("goodCount", goods).put("userFrom", new JSONObject().put("userID", 9)));
    }

    @Test
    public void pagesMergeByPostAndShowNewestFirst() throws Exception {
        InfoAdapter feed = new InfoAdapter(app.login(me));
        // Before any data arrives, the adapter shows a single placeholder row.
        assertEquals(1, feed.getCount());   // the empty row
        feed.appendData(Arrays.asList(post(3, "10:02:00", 0), post(2, "10:01:00", 0)));
        // The second page repeats post 2, now with 5 likes; the result has four posts, not five,
        // in the order 4, 3, 2, 1, and index 2 holds that later copy.
        feed.appendData(Arrays.asList(post(1, "10:00:00", 0), post(2, "10:01:00", 5), post(4, "10:03:00", 0)));
        assertArrayEquals(new Object[] {4, 3, 2, 1}, feed.getModels().stream().map(m -> m.yaoheId).toArray());
        assertEquals(5, feed.getModels().get(2).goodCount);
    }

    @Test
    public void aRefreshStartsThePagesAgain() throws Exception {
        // Twelve posts are two more than the first page, as the counts below expect: 10 after a
        // refresh and 12 after the footer loads the rest.
        for (int i = 1; i <= 12; i++) {
            publish(bob, "post " + i, LAT, "[]");
        }
        ListView feed = app.locate(app.login(me));
        footer(feed).performClick();
        assertTrue(AppDriver.waitFor(() -> posts(feed).size() == 12));
        EventBus.getDefault().post(new ClearInfoEvent());
        pullDown(feed);
        assertTrue(AppDriver.waitFor(() -> posts(feed).size() == 10));
        // If the refresh had not reset paging, this footer click would not bring the list back to
        // 12.
        footer(feed).performClick();
        assertTrue(AppDriver.waitFor(() -> posts(feed).size() == 12));
    }

    @Test
    public void aLikeTogglesTheRowAndTheKeptPost() throws Exception {
        int id = publish(bob, "for all", LAT, "[]");
        ListView feed = app.locate(app.login(me));
        // The first round likes the post (1) and the second unlikes it (0); the stored post must
        // then show the same value for its own like and for the count.
        for (int liked : new int[] {1, 0}) {
            row(feed, "for all").findViewById(R.id.info_list_item_zan).performClick();
            AppDriver.idle(100);
            assertLiked(row(feed, "for all").findViewById(R.id.info_list_item_zan), "" + liked, liked == 1);
            ToSelfModel kept = ToSelfDao.findToSelf((long) id);
            assertEquals(Arrays.asList(liked, liked), Arrays.asList(kept.goodBySelf, kept.goodCount));
        }
    }

    @Test
    public void aPostForMeOpensOnlyOnceFoundOrPassed() throws Exception {
        // Both posts are addressed to me, but only "found" is opened through detail() beforehand.
        int locked = publish(bob, "locked", LAT, "[" + me[0] + "]");
        detail(me, publish(bob, "found", LAT, "[" + me[0] + "]"));
        publish(bob, "for all", LAT, "[]");
        Activity main = app.login(me);
        ListView feed = app.locate(main);
        // getNextStartedActivity removes each started intent, so each round sees only its own
        // click; "locked" comes last so that the latest toast is the one it raised.
        for (String text : new String[] {"found", "for all", "locked"}) {
            row(feed, text).findViewById(R.id.info_list_item_image).performClick();
            assertEquals(text.equals("locked"), Shadows.shadowOf(main).getNextStartedActivity() == null);
        }
        assertEquals("这条消息还没有被发现，不能查看", ShadowToast.getTextOfLatestToast());
        // Once the post is marked as passed, the same click opens the detail with that post's id.
        adapter(feed).markPassed(locked);
        AppDriver.idle(100);
        row(feed, "locked").findViewById(R.id.info_list_item_image).performClick();
        assertEquals(locked, Shadows.shadowOf(main).getNextStartedActivity().getIntExtra("INTENT_KEY_YAOHE_ID", 0));
    }

    @Test
    public void onlyATappedCommentIsAReplyTargetAndOnlyForOneComment() throws Exception {
        int id = publish(bob, "for all", LAT, "[]");
        call(r -> YaoheApi.getInstance().commentYaohe(id, 0, "mine", me[0], r));
        Activity main = app.login(me);
        row(app.locate(main), "for all").findViewById(R.id.info_list_item_comment).performClick();
        Activity detail = app.next(main);
        ListView thread = detail.findViewById(R.id.info_details_list);
        // The two rows are the post and my comment "mine", which was sent with target 0.
        assertTrue(AppDriver.waitFor(() -> thread.getChildCount() == 2));

        thread.performItemClick(thread.getChildAt(0), 0, 0);   // the post itself
        assertEquals(View.GONE, detail.findViewById(R.id.info_details_input_bar).getVisibility());
        thread.performItemClick(thread.getChildAt(1), 1, 1);   // my own comment: the plain hint
        assertEquals("说点什么吧", ((EditText) detail.findViewById(R.id.info_details_input)).getHint().toString());
        // The count grows by one row per sent comment.
        send(detail, "reply", thread, 3);
        detail.findViewById(R.id.info_details_comment).performClick();
        send(detail, "comment", thread, 4);
        thread.performItemClick(thread.getChildAt(1), 1, 1);
        // The back press closes the input bar and clears the target, but leaves the screen open.
        detail.onBackPressed();   // closes the input, and the target with it
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.info_details_comment).performClick();
        send(detail, "again", thread, 5);

        JSONArray kept = detail(me, id).optJSONArray("comments");
        int first = kept.optJSONObject(0).optInt("commentID");
        // The server keeps "mine", "reply", "comment" and "again" in that order; only "reply",
        // sent right after the tap, points at the first comment.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1 ? first : 0, kept.optJSONObject(i).optInt("commentedID"));
        }
    }
}
