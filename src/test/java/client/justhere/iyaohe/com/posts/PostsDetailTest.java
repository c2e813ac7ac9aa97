/*
 * Tests the post detail screen, reached from a feed row's comment count and from a tapped push
 * through the notices list. Before each test Bob publishes one post addressed to Alice and one for
 * everyone and comments on the second; Alice then logs in and gets a fix, so her feed is loaded.
 * open() reaches the thread of the post for everyone. Comments, replies, reporting, sharing and
 * pushes are checked on screen, and comment links are also checked in the server's detail.
 */
package client.justhere.iyaohe.com.posts;

import static client.justhere.iyaohe.com.posts.PostsFixture.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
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
import client.justhere.iyaohe.com.dbentity.model.*;
import client.justhere.iyaohe.com.information.NoticeActivity;
import client.justhere.iyaohe.com.justhere.R;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/**
 * The tall screen keeps all the rows the tests look for laid out as list children, which is where
 * row and comment search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
/** The detail screen, opened from the feed and from the notices. */
public class PostsDetailTest {
    /**
     * Declared before the users: field initializers run in order, so the fixture starts and resets
     * StubServer before register runs.
     */
    private final PostsFixture app = new PostsFixture();
    private final String[] me = register("Alice"), bob = register("Bob");
    /**
     * Ids of Bob's two posts, set in feed() before every test.
     */
    private int post, forMe;
    private Activity main;
    private ListView feed;

    /** Alice's feed: Bob's post for her, not yet found, and his post for all, with his comment. */
    @Before
    public void feed() throws Exception {
        // Builds a JSON array holding Alice's id alone, which addresses the post to her.
        forMe = publish(bob, "for alice", LAT, "[" + me[0] + "]");
        post = publish(bob, "for all", LAT, "[]");
        call(r -> YaoheApi.getInstance().commentYaohe(post, 0, "hello", bob[0], r));
        main = app.login(me);
        feed = app.locate(main);
    }

    @After
    public void close() {
        app.close();
    }

    /** Opens the post for all from its comment count; returns its thread. */
    ListView open() throws Exception {
        // Opens the detail from the comment-count view, not from the picture.
        row(feed, "for all").findViewById(R.id.info_list_item_comment).performClick();
        ListView thread = app.next(main).findViewById(R.id.info_details_list);
        // The thread loads asynchronously, so the test waits for a first row before using it.
        assertTrue(AppDriver.waitFor(() -> thread.getChildCount() > 0));
        return thread;
    }

    @Test
    public void commentingAndReplyingShowInTheThreadAndTheFeedCounts() throws Exception {
        row(feed, "for alice").findViewById(R.id.info_list_item_image).performClick();
        // Bob's post for Alice has not been found yet, so tapping its picture shows a toast and
        // starts nothing.
        assertEquals("这条消息还没有被发现，不能查看", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        ListView thread = open();
        Activity detail = (Activity) thread.getContext();
        // Row 0 is the post itself, and comments start at row 1.
        assertEquals("Bob: hello", comment(thread, 1));
        detail.findViewById(R.id.info_details_comment).performClick();
        // Row 0 plus two comments gives 3 rows.
        send(detail, "nice", thread, 3);
        // New comments appear first, so row 2 now holds Bob's comment; tapping it turns the input
        // into a reply to Bob.
        thread.performItemClick(thread.getChildAt(2), 2, 2);
        assertEquals("回复Bob", ((EditText) detail.findViewById(R.id.info_details_input)).getHint().toString());
        send(detail, "thanks", thread, 4);
        // The thread lists the newest first: the reply, then Alice's comment, then Bob's.
        assertEquals(Arrays.asList("你回复Bob: thanks", "你: nice", "Bob: hello"),
                Arrays.asList(comment(thread, 1), comment(thread, 2), comment(thread, 3)));
        assertTrue(texts(thread.getChildAt(0)).contains("3"));
        JSONArray kept = detail(bob, post).optJSONArray("comments");
        // The server lists the comments oldest first. Entry 2, the reply, names entry 0, Bob's
        // comment, as the comment it answers.
        assertEquals(kept.optJSONObject(0).optInt("commentID"), kept.optJSONObject(2).optInt("commentedID"));

        detail.findViewById(R.id.actionbar_back).performClick();
        AppDriver.idle(100);
        // Back on the feed, the row's comment count has followed the detail and shows 3.
        assertEquals("3", texts(row(feed, "for all").findViewById(R.id.info_list_item_comment)).get(0));
    }

    @Test
    public void reportingSendsOneOfSixReasons() throws Exception {
        Activity detail = (Activity) open().getContext();
        detail.findViewById(R.id.actionbar_right).performClick();
        // The report popup is the last window added, and the question_guanggao reason is picked
        // from it.
        popup(detail).findViewById(R.id.question_guanggao).performClick();
        assertTrue(AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sharingHandsThePostTextToTheChooser() throws Exception {
        Activity detail = (Activity) open().getContext();
        detail.findViewById(R.id.info_details_share).performClick();
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying only the post's text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("for all", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTappedPushIsKeptAndOpensTheNoticesWhosePostOpensItsDetail() throws Exception {
        UMessage push = new UMessage();
        // msgID is sent as the number 7, and the push refers to Bob's post for Alice.
        push.custom = new JSONObject().put("msgID", 7).put("userID", me[0]).put("userFrom", bob[0]).put("type", 1)
                .put("yaoheID", forMe).put("content", "人民广场").put("nickName", "Bob").toString();
        PushAgent.getInstance(main).deliver(push, true);

        List<MessageModel> kept = MessageModel.listAll(MessageModel.class);
        // Delivering the push stores exactly one MessageModel, with the post id and with msgId
        // kept as the string "7".
        assertEquals(Arrays.asList(1, forMe, "7"), Arrays.asList(kept.size(), kept.get(0).yaoheId, kept.get(0).msgId));
        // The tap starts NoticeActivity from the application, not from the main screen.
        Intent tapped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), tapped.getComponent().getClassName());
        Activity notices = app.open(NoticeActivity.class, tapped);
        ListView list = notices.findViewById(R.id.notice_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1));
        // The notice text is built from the sender's nickname and the push's content.
        assertTrue(texts(list.getChildAt(0)).contains("Bob在人民广场给你留了一个消息"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView thread = app.next(notices).findViewById(R.id.info_details_list);
        assertTrue(AppDriver.waitFor(() -> thread.getChildCount() == 1));
        // From the notice, the detail of the post for Alice opens even though the feed refused it.
        // Its thread has one row, with no comments.
        assertTrue(texts(thread.getChildAt(0)).contains("for alice"));
    }
}
