/*
 * Runs each friends job end to end through the real screens, logged in as alice, with data seeded
 * through FriendsDriver's API helpers against the stub server. setUp resets the server and
 * registers alice first, so she gets 13800000001 and later users follow in order. Seeding happens
 * before start(), so the friends tab's first load already sees it. Pages are then opened with
 * next() from the screen that started them, and their visible row texts are compared. tearDown
 * destroys every opened screen and the location service.
 */
package client.justhere.iyaohe.com.friends;

import static client.justhere.iyaohe.com.friends.FriendsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import client.justhere.iyaohe.com.AppDriver;
import client.justhere.iyaohe.com.friend.FriendContact;
import client.justhere.iyaohe.com.friend.FriendFriend;
import client.justhere.iyaohe.com.friend.FriendFriendNameEdit;
import client.justhere.iyaohe.com.friend.FriendInfo;
import client.justhere.iyaohe.com.friend.FriendInfoDetails;
import client.justhere.iyaohe.com.friend.FriendSearch;
import client.justhere.iyaohe.com.justhere.MainActivity;
import client.justhere.iyaohe.com.justhere.R;

/** Each friend job from its start, as alice runs it against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    /**
     * Alice's id, which register also uses as her token, so it doubles as the sender id in
     * requests.
     */
    private int me;
    /**
     * Both set by start(); tests use them only after calling it.
     */
    private MainActivity main;
    private ListView friends;

    @Before
    public void setUp() throws Exception {
        FriendsDriver.resetServer();
        me = register("alice", "Alice");
    }

    @After
    public void tearDown() {
        FriendsDriver.close();
    }

    /** Logs alice in and opens the friends tab (tab 3, page 2) once its list has loaded. */
    private void start() throws Exception {
        // login marks the guide as seen, opens the launcher and signs in with
        // FriendsDriver.PASSWORD.
        main = FriendsDriver.login("alice");
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(3).performClick();
        AppDriver.idle(100);
        // The fourth tab child, index 3, must show pager page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        friends = main.findViewById(R.id.friend_listview);
        TextView loaded = friends.findViewById(R.id.xlistview_header_time);
        // Waits for the header time label to read the asserted text, which marks the end of the
        // first load.
        AppDriver.waitFor(() -> loaded.getText().toString().equals("刚刚"));
    }

    /** Taps the friend's row in the friends tab and returns his info page, loaded. */
    private FriendInfo openInfo(int position) throws Exception {
        // Positions count the list's one header row: 1 and 2 are the two fixed entries, so 3 is
        // the first friend.
        tap(friends, position);
        return infoPage();
    }

    private FriendInfo infoPage() throws Exception {
        // The op label fills in only once the page has loaded the relationship, so waiting on it
        // means the page is ready.
        FriendInfo info = next(main);
        TextView op = info.findViewById(R.id.friend_info_op_tv);
        AppDriver.waitFor(() -> op.getText().length() > 0);
        return info;
    }

    @Test
    public void friendsTabListsFriendsByLetterJumpsAndRefreshes() throws Exception {
        // Friends are sorted by the initial of the nickname's pinyin, each shown after its letter
        // and after the two fixed entries.
        befriend(register("zhang", "张三"), me);
        befriend(register("tom", "Tom"), me);
        befriend(register("li", "李四"), me);
        start();
        assertEquals(List.of("新的朋友", "手机联系人", "L 李四", "T Tom", "Z 张三"), rows(friends));

        // This friend is added after the first load, so he appears only after a pull-down refresh.
        befriend(register("wang", "王五"), me);
        // A press, a 390 px drag down and a release act as a pull to refresh.
        touch(friends, MotionEvent.ACTION_DOWN, 100, 10);
        touch(friends, MotionEvent.ACTION_MOVE, 100, 400);
        touch(friends, MotionEvent.ACTION_UP, 100, 400);
        // With three friends the count is 7, the header, two fixed entries, three friends and one
        // more row; a count above 7 means the fourth friend arrived.
        AppDriver.waitFor(() -> friends.getCount() > 7);
        assertEquals(List.of("新的朋友", "手机联系人", "L 李四", "T Tom", "W 王五", "Z 张三"), rows(friends));

        View bar = main.findViewById(R.id.friend_sidebar);
        // The sidebar has 27 slots, A to Z as 0 to 25 and # as 26; 25.5/27 of its height is the
        // middle of slot 25, Z.
        touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27);
        assertEquals(List.of("Z"), texts(main, R.id.dialog));
        // Position 6: header 0, fixed entries 1 and 2, then 李四 3, Tom 4, 王五 5, 张三 6.
        assertEquals(6, friends.getSelectedItemPosition()); // 张三, after the header row
    }

    @Test
    public void newFriendsShowsRequestsBothWaysAndAcceptsIntoTheTabOrDenies() throws Exception {
        // Carol and eve ask alice, while alice asks dave, so the list shows incoming and outgoing
        // requests.
        ask(register("carol", "Carol"), me, "hello from carol");
        ask(me, register("dave", "Dave"), "hi dave");
        ask(register("eve", "Eve"), me, "from eve");
        start();
        tap(friends, 1);
        ListView list = next(main).findViewById(R.id.friend_new_listview);
        // A count of 5 is the three requests plus two non-data rows.
        AppDriver.waitFor(() -> list.getCount() == 5);
        assertEquals(List.of("Carol hello from carol 接受 拒绝", "Dave 等待验证 等待验证", "Eve from eve 接受 拒绝"), rows(list));

        // Data rows start at position 1, so 1 is Carol and 3 is Eve.
        row(list, 1).findViewById(R.id.list_item_friend_new_op_accept).performClick();
        row(list, 3).findViewById(R.id.list_item_friend_new_op_deny).performClick();
        List<String> answered = List.of("Carol 接受 已添加", "Dave 等待验证 等待验证", "Eve 拒绝");
        // Waits for the answered rows, then asserts again so a failure shows both lists.
        AppDriver.waitFor(() -> rows(list).equals(answered));
        assertEquals(answered, rows(list));
        // The accepted sender joins the friends tab without a manual refresh.
        assertEquals(List.of("新的朋友", "手机联系人", "C Carol"), rows(friends));
    }

    @Test
    public void phoneContactsAreGroupedFilteredByPinyinJumpedAndInvitedBySms() throws Exception {
        // Registers the address book under ContactsContract's authority so FriendContact's queries
        // reach it.
        FriendsDriver.AddressBook book = Robolectric.buildContentProvider(FriendsDriver.AddressBook.class)
                .create(ContactsContract.AUTHORITY).get();
        start();
        tap(friends, 2);
        FriendContact page = next(main);
        ListView list = page.findViewById(R.id.friend_contact_listview);
        // Anna and 阿丽 share group A, so only the first shows the letter; 李四 has no phone, so no
        // number; "123" goes under # at the end.
        assertEquals(List.of("A Anna 13900000006 邀请", "阿丽 13900000003 邀请", "L 李四 邀请", "T Tom 13900000001 邀请",
                "Z 张三 13900000002 邀请", "# 123 13900000005 邀请"), rows(list));
        // Five lookups: one for each of the six people except 李四, who has no phone.
        assertEquals(5, book.phoneCursors.size());
        for (Cursor phones : book.phoneCursors) {
            assertTrue("each phone lookup is closed once read", phones.isClosed());
        }

        EditText keyword = page.findViewById(R.id.friend_contact_keyword);
        // "zh" matches 张三 through its pinyin.
        keyword.setText("zh");
        assertEquals(List.of("Z 张三 13900000002 邀请"), rows(list));
        keyword.setText("");
        assertEquals(6, rows(list).size());

        View bar = page.findViewById(R.id.friend_contact_sidebar);
        // 19.5/27 is the middle of slot 19, T; this list has no header rows, so Tom sits at
        // position 3.
        touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 27);
        assertEquals(3, list.getSelectedItemPosition()); // Tom

        tap(list, 0); // a row tap does nothing
        // Position 4 is 张三, whose number must go into the smsto address.
        row(list, 4).findViewById(R.id.list_item_friend_contact_invite).performClick();
        Intent sms = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("smsto:13900000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("名字叫Alice"));
    }

    @Test
    public void searchSendsARequestWithAMemoAndAcceptsAnIncomingOne() throws Exception {
        int bob = register("bob", "Bob");
        ask(register("carol", "Carol"), me, "hello");
        start();
        main.findViewById(R.id.friend_search).performClick();
        FriendSearch search = next(main);
        EditText keyword = search.findViewById(R.id.actionbar_search_center);
        ListView results = search.findViewById(R.id.friend_search_listview);

        // Typing alone runs the search.
        keyword.setText("bob");
        AppDriver.waitFor(() -> results.getCount() == 1);
        assertEquals(List.of("Bob 添加"), rows(results));
        // The add button opens a memo dialog; only its positive button sends the request.
        row(results, 0).findViewById(R.id.list_item_friend_search_add).performClick();
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) memo.findViewById(R.id.alert_dialog_et)).setText("I am Alice");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> rows(results).equals(List.of("Bob 等待验证")));
        // requestTo polls bob's pending requests until one arrives; userID is the sender.
        assertEquals(me, requestTo(bob).getInt("userID"));
        assertEquals("I am Alice", requestTo(bob).getString("validmsg"));
        Object sent = results.getItemAtPosition(0);
        // A new search replaces the row object; after waiting for a different object, the pending
        // state must still show, so it came from the server.
        keyword.setText("bo"); // a new search: the row is rebuilt from the server's reply
        AppDriver.waitFor(() -> results.getItemAtPosition(0) != sent);
        assertEquals(List.of("Bob 等待验证"), rows(results));

        keyword.setText("carol");
        AppDriver.waitFor(() -> rows(results).get(0).startsWith("Carol"));
        assertEquals(List.of("Carol 接受"), rows(results));
        // Carol has already asked alice, so the same button accepts instead of sending.
        row(results, 0).findViewById(R.id.list_item_friend_search_add).performClick();
        AppDriver.waitFor(() -> rows(results).equals(List.of("Carol 已添加")));
        assertEquals(List.of("新的朋友", "手机联系人", "C Carol"), rows(friends));
    }

    @Test
    public void infoPageFromTheFeedShowsProfileAndCountsAndSendsARequestAfterACancel() throws Exception {
        int bob = register("bob", "Bob");
        int carol = register("carol", "Carol");
        // Carol and bob are friends, so carol's post can be addressed to bob alone, while bob's
        // "[]" post reaches everyone, alice included.
        befriend(carol, bob);
        publish(bob, "hello all", "[]");
        publish(carol, "for bob", "[" + bob + "]");
        start();
        row(feed(main), 1).findViewById(R.id.info_list_item_headicon).performClick();
        FriendInfo info = infoPage();
        // Bob's one friend, carol, gives the first count; the op label offers to add because alice
        // is not his friend.
        assertEquals(List.of("Bob", "Bob", "1", "1", "0", "1", "加为好友"), texts(info, R.id.friend_user_name,
                R.id.friend_nike_name, R.id.friend_my_friend, R.id.friend_up_msg, R.id.friend_find_msg,
                R.id.friend_not_found_msg, R.id.friend_info_op_tv));

        info.findViewById(R.id.friend_info_op_layout).performClick();
        // The first attempt is cancelled with the negative button; only the second sends a
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        info.findViewById(R.id.friend_info_op_layout).performClick();
        AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) memo.findViewById(R.id.alert_dialog_et)).setText("Hi Bob");
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing on screen changes after sending, so the test idles and then polls the server
        // through requestTo.
        AppDriver.idle(500);
        assertEquals(me, requestTo(bob).getInt("userID"));
        assertEquals("Hi Bob", requestTo(bob).getString("validmsg"));
    }

    @Test
    public void friendDetailsAndARenameShowInDetailsFriendsListAndFeed() throws Exception {
        int bob = register("bob", "Bob");
        // Bob is registered second, hence 13800000002 in the details, and becomes alice's only
        // friend.
        befriend(bob, me);
        publish(bob, "hello all", "[]");
        start();
        ListView feed = feed(main);
        FriendInfo info = openInfo(3);
        // For a friend, the op label leads to the details page.
        assertEquals(List.of("详细资料"), texts(info, R.id.friend_info_op_tv));
        info.findViewById(R.id.friend_info_op_layout).performClick();
        FriendInfoDetails details = next(info);
        assertEquals(List.of("bob", "Bob", "13800000002", "男", ""), texts(details, R.id.friend_info_details_username,
                R.id.friend_info_details_nickname, R.id.friend_info_details_tel, R.id.friend_info_details_sex,
                R.id.friend_info_details_memo));

        details.findViewById(R.id.friend_info_details_name_layout).performClick();
        FriendFriendNameEdit edit = next(details);
        ((EditText) edit.findViewById(R.id.friend_name_eidt_friendname)).setText("Bobby");
        edit.findViewById(R.id.actionbar_right).performClick();
        // The edit screen finishes once the rename is saved.
        AppDriver.waitFor(edit::isFinishing);
        assertEquals(List.of("Bobby"), texts(details, R.id.friend_info_details_memo));
        assertEquals(List.of("新的朋友", "手机联系人", "B Bobby"), rows(friends));
        // The new name must also reach the feed row for bob's post, not only the friends tab.
        assertTrue(rows(feed).get(0).startsWith("Bobby"));
    }

    @Test
    public void deletingAFriendRemovesHimFromTheFriendsTab() throws Exception {
        // Bob sorts under B before Carol, so position 3 opens bob.
        befriend(register("bob", "Bob"), me);
        befriend(register("carol", "Carol"), me);
        start();
        FriendInfo info = openInfo(3);
        info.findViewById(R.id.friend_info_op_layout).performClick();
        FriendInfoDetails details = next(info);
        details.findViewById(R.id.friend_info_del).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The delete action sits on the popup view with this id.
        popup.getContentView().findViewById(R.id.edit_popup_camera).performClick(); // "删除"
        AppDriver.waitFor(details::isFinishing);
        assertEquals(List.of("新的朋友", "手机联系人", "C Carol"), rows(friends));
    }

    @Test
    public void aFriendsFriendListAddsWithOneTap() throws Exception {
        int bob = register("bob", "Bob");
        int carol = register("carol", "Carol");
        int dave = register("dave", "Dave");
        // Bob's friends are alice, carol and dave, and dave is also alice's friend, so only carol
        // should offer an add button.
        befriend(bob, me);
        befriend(carol, bob);
        befriend(dave, bob);
        befriend(dave, me);
        start();
        FriendInfo info = openInfo(3);
        info.findViewById(R.id.friend_my_friend_layout).performClick();
        FriendFriend page = next(info);
        ListView list = page.findViewById(R.id.friend_friend_listview);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Bob"), texts(page, R.id.actionbar_title));
        // This list has no header rows, so Carol is at position 1.
        assertEquals(List.of("A Alice", "C Carol 添加", "D Dave"), rows(list));

        row(list, 1).findViewById(R.id.list_item_friend_friend_add).performClick();
        // After the request is sent, carol's row loses its add button.
        AppDriver.waitFor(() -> rows(list).get(1).equals("C Carol"));
        assertEquals(me, requestTo(carol).getInt("userID"));
    }
}
