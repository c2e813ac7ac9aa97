/*
 * Robolectric tests that build ContactItem rows directly or through the FriendContact screen, then
 * check what the friend adapters draw: section letters and sort order in ContactAdapter, the
 * keyword filter over the address book, and the action labels each request state yields. Tests
 * that draw rows first sign in as ME through SessionManager and open a bare Activity through
 * FriendsDriver to serve as the adapters' context. signOut clears the session and closes the
 * driver after each test, so no login carries into the next one.
 */
package client.justhere.iyaohe.com.friends;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.ContactsContract;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import client.justhere.iyaohe.com.dbentity.model.LoginModel;
import client.justhere.iyaohe.com.friend.FriendContact;
import client.justhere.iyaohe.com.friend.FriendNewAdapter;
import client.justhere.iyaohe.com.friend.FriendSearchAdapter;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LetterListView.ContactAdapter;
import client.justhere.iyaohe.com.widget.LetterListView.ContactComparator;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

/** The rules the friend screens rest on: letters and their order, the contact filter, request states. */
@RunWith(RobolectricTestRunner.class)
public class FriendsRulesTest {
    /**
     * The signed-in user's id; a row whose last person() argument equals it counts as a request
     * this user sent.
     */
    private static final int ME = 7;

    /**
     * The second argument goes to setName, the third to setRemark and the fourth to setNickname,
     * and refreshCatalog runs after all three; the first test reads the display name as the first
     * non-blank of them in that order, so ("", "", "tom") draws "tom".
     */
    private static ContactItem person(int id, String remark, String nickName, String userName, int state, int invoker) {
        ContactItem item = new ContactItem();
        item.setUserId(id);
        item.setName(remark);
        item.setRemark(nickName);
        item.setNickname(userName);
        item.refreshCatalog();
        item.setFriendState(state);
        item.setRelation(invoker);
        return item;
    }

    private static Activity signedIn() {
        LoginModel login = new LoginModel();
        login.userID = ME;
        login.accessToken = String.valueOf(ME);
        SessionManager.getInstance().setLoginModel(login);
        return FriendsDriver.open(Activity.class, null);
    }

    @After
    public void signOut() {
        SessionManager.getInstance().clear();
        FriendsDriver.close();
    }

    /** Each row's visible texts, as the adapter draws it. */
    private static List<String> drawn(BaseAdapter adapter) {
        List<String> out = new ArrayList<>();
        // Each row is inflated fresh with a null convertView and parent, so no view is recycled
        // between rows.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(FriendsDriver.texts(adapter.getView(i, null, null)));
        }
        return out;
    }

    @Test
    public void theLetterComesFromTheDisplayNamesPinyinAndSectionsSortWithHashLast() {
        Activity screen = signedIn();
        List<ContactItem> items = new ArrayList<>(Arrays.asList(
                person(1, "", "张三", "zs", 2, 0), person(2, "", "", "tom", 2, 0), person(3, "小王", "Wang", "w", 2, 0),
                person(4, "", "123", "n", 2, 0), person(5, "", "阿丽", "al", 2, 0), person(6, " ", "Zoe", "z", 2, 0),
                person(7, "", "456", "m", 2, 0)));
        // The two fixed entries use negative ids and are inserted ahead of the people; the
        // expected order shows the comparator keeps them before every letter, with "新的朋友" first.
        items.add(0, new ContactItem(-1, "手机联系人", R.drawable.phonef_icon, false));
        items.add(0, new ContactItem(-2, "新的朋友", R.drawable.newfriend_icon, false));
        Collections.sort(items, new ContactComparator());
        ContactAdapter adapter = new ContactAdapter(screen, items);

        // Person 3's non-empty second argument beats "Wang", giving "X 小王". Person 6's blank
        // second argument falls through to "Zoe", which shares Z with 张三 and so draws no letter.
        // The digit names go to '#', which sorts after Z.
        assertEquals(List.of("新的朋友", "手机联系人", "A 阿丽", "T tom", "X 小王", "Z 张三", "Zoe", "# 123", "456"), drawn(adapter));
        // Section positions are adapter indexes that count the two fixed entries: 'Z' starts at 5,
        // '#' at 7, and a letter with no rows gives -1.
        assertEquals(5, adapter.getPositionForSection('Z'));
        assertEquals(7, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('B'));
    }

    @Test
    public void contactsMatchWhenTheNameHoldsTheTextOrItsPinyinStartsWithIt() {
        // The address-book provider is registered under the contacts authority before
        // FriendContact opens, so the screen's list loads from it.
        Robolectric.buildContentProvider(FriendsDriver.AddressBook.class).create(ContactsContract.AUTHORITY);
        FriendContact screen = FriendsDriver.open(FriendContact.class, null);
        EditText keyword = screen.findViewById(R.id.friend_contact_keyword);
        ListView list = screen.findViewById(R.id.friend_contact_listview);
        // The cases show a match by containment ("三", "2" in "123", "An" in "Anna") or by pinyin
        // prefix ("zhangsan"). "san", which sits inside the pinyin but not at its start, matches
        // nothing, and neither does upper-case "Z".
        String[][] cases = {{"zhangsan", "张三"}, {"san", ""}, {"三", "张三"}, {"a", "Anna 阿丽"}, {"An", "Anna"},
                {"Z", ""}, {"tom", "Tom"}, {"2", "123"}};
        for (String[] c : cases) {
            // The list is read right after setText, so the test relies on the filter applying at
            // once on each text change.
            keyword.setText(c[0]);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                names.add(((ContactItem) list.getItemAtPosition(i)).getDisplayName());
            }
            // The keyword is the failure message, so a broken case names itself.
            assertEquals(c[0], c[1], String.join(" ", names));
        }
    }

    @Test
    public void theRequestStateAndWhoSentItDecideEachRowsAction() {
        Activity screen = signedIn();
        // In search results, states 0 and 3 offer adding whoever sent the request. State 1 shows
        // waiting when the sender is ME and accepting otherwise, and state 2 shows already added.
        List<ContactItem> found = List.of(person(1, "", "None", "a", 0, 0), person(2, "", "Denied", "b", 3, 1),
                person(3, "", "Mine", "c", 1, ME), person(4, "", "Theirs", "d", 1, 4), person(5, "", "Friend", "e", 2, ME));
        assertEquals(List.of("None 添加", "Denied 添加", "Mine 等待验证", "Theirs 接受", "Friend 已添加"),
                drawn(new FriendSearchAdapter(screen, found)));

        List<ContactItem> requests = List.of(person(3, "", "Mine", "c", 1, ME), person(4, "", "Theirs", "d", 1, 4),
                person(5, "", "Accepted", "e", 2, 5), person(6, "", "Denied", "f", 3, 6));
        // Only the row from the other sender carries an extra, which is drawn between the name and
        // its buttons.
        requests.get(1).setExtra("please add me");
        // In the request list, state 1 from ME draws two waiting labels and state 1 from someone
        // else draws accept and reject. State 2 draws accept with added, and state 3 draws only
        // reject.
        assertEquals(List.of("Mine 等待验证 等待验证", "Theirs please add me 接受 拒绝", "Accepted 接受 已添加", "Denied 拒绝"),
                drawn(new FriendNewAdapter(screen, requests)));
    }
}
