/*
 * Friends tab that shows two fixed shortcut rows and the accepted friends, sorted by
 * ContactComparator, in an XListView with a letter SideBar. The list is built in onCreateView and
 * filled through FriendListCallback, which rebuilds friendItems from the server array and then
 * calls stopRefresh; pull-to-refresh repeats the same request. Between loads, EventBus events
 * delivered on the main thread add, rename or remove single entries in place. Click, side-bar and
 * search listeners live in separate classes and use the package-visible adapter, friendItems,
 * comparator and listView fields.
 */
package client.justhere.iyaohe.com.justhere;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.FriendApi2;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.event.FriendAddedEvent;
import client.justhere.iyaohe.com.event.FriendRemovedEvent;
import client.justhere.iyaohe.com.event.FriendUpdateEvent;
import client.justhere.iyaohe.com.ui.MainScreenFragment;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.widget.LetterListView.ContactAdapter;
import client.justhere.iyaohe.com.widget.LetterListView.ContactComparator;
import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;
import client.justhere.iyaohe.com.widget.LetterListView.PinyinHelper;
import client.justhere.iyaohe.com.widget.LetterListView.SideBar;
import client.justhere.iyaohe.com.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendFragment extends MainScreenFragment implements XListView.XListViewListener {
    /**
     * These fields are package-visible so FriendListCallback and the listener classes can use
     * them. The adapter wraps friendItems itself, so list changes appear after
     * notifyDataSetChanged.
     */
    ContactAdapter adapter;
    List<ContactItem> friendItems;
    ContactComparator comparator;
    XListView listView;
    private View rootView;
    private SideBar sideBar;
    private TextView dialogView;
    private PinyinHelper pinyinHelper;
    /**
     * Created once with the fragment and reused by every loadFriends call.
     */
    private ApiBase.ResultCallback friendCallback = new FriendListCallback(this);
    private ImageView searchButton;

    public static FriendFragment newInstance() {
        return new FriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, but the handlers need friendItems and
        // adapter, which exist only after onCreateView has run.
        EventBus.getDefault().register(this);

    }

    public void onEventMainThread(FriendAddedEvent event) {
        ContactItem item = event.getItem();
        // Only an item whose friend state is 2 is added; a null item or any other state is
        // ignored. Re-sorting puts the new row in comparator order.
        if (item != null && item.getFriendState() == 2) {
            friendItems.add(event.getItem());
            Collections.sort(friendItems, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(FriendUpdateEvent event) {
        SerializableUsersTo friend = event.getUserInfo();
        if (friend != null) {
            for (ContactItem c : friendItems) {
                // Only the first row with this user id is renamed, with refreshCatalog following
                // setName as in FriendListCallback. The list is re-sorted afterwards even when no
                // row matched.
                if (c.getUserId() == friend.userId) {
                    c.setName(friend.friendName);
                    c.refreshCatalog();
                    break;
                }
            }
            Collections.sort(friendItems, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(FriendRemovedEvent event) {
        // Ids below 1 are skipped, so the -2 and -1 shortcut rows can never be removed by an
        // event.
        if (event.getUserId() >= 1) {
            for (ContactItem c : friendItems) {
                if (c.getUserId() == event.getUserId()) {
                    // The break right after remove is required: continuing the for-each loop over
                    // a modified list would throw ConcurrentModificationException. Removal keeps
                    // the remaining order, so no re-sort is needed.
                    friendItems.remove(c);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_friend, container, false);

        this.initViews();
        // Friends are requested every time the view is created, because initViews starts from a
        // fresh list that holds only the shortcut rows.
        this.loadFriends();

        return rootView;
    }

    private void initViews() {
        this.pinyinHelper = PinyinHelper.getInstance();
        this.comparator = new ContactComparator();

        this.sideBar = (SideBar) rootView.findViewById(R.id.friend_sidebar);
        this.dialogView = (TextView) rootView.findViewById(R.id.dialog);

        this.sideBar.setTextView(dialogView);

        this.sideBar.setOnTouchingLetterChangedListener(new FriendSideBarListener(this));

        this.listView = (XListView) rootView.findViewById(R.id.friend_listview);
        // Loading more is disabled, which is why onLoadMore is empty; only pull-to-refresh calls
        // onRefresh.
        this.listView.setPullLoadEnable(false);
        this.friendItems = new ArrayList<>();

        this.addSpecialItems();

        // The adapter gets the same list instance that the events and the callback later change.
        adapter = new ContactAdapter(this.getActivity(), friendItems);
        this.listView.setAdapter(adapter);
        this.listView.setXListViewListener(this);

        this.listView.setOnItemClickListener(new FriendItemClickListener(this));

        searchButton = (ImageView) rootView.findViewById(R.id.friend_search);
        searchButton.setOnClickListener(new FriendSearchClickListener(this));

    }

    // fixed "new friend" (-2) and "phone friend" (-1) entries at the top of the list
    void addSpecialItems() {
        ContactItem newFriend = new ContactItem(-2, this.getText(R.string.new_friend).toString(), R.drawable.newfriend_icon, false);
        ContactItem phoneFriend = new ContactItem(-1, this.getText(R.string.phone_friend).toString(), R.drawable.phonef_icon, false);

        // Both rows are inserted at index 0, phone friend first, so new friend ends up ahead of
        // it: [new friend, phone friend, ...]. FriendListCallback also calls this after clearing
        // the list.
        friendItems.add(0, phoneFriend);
        friendItems.add(0, newFriend);
    }

    private void loadFriends() {
        // A login model must exist in the session; its access token authorizes the request.
        String token = SessionManager.getInstance().getLoginModel(this.getActivity()).accessToken;
        FriendApi2.getInstance().getAcceptedFriends(token, friendCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        this.loadFriends();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * FriendListCallback calls this on both success and error, so the refresh header always stops.
     * The footer is stopped too, and the refresh time label is set to the "just now" text.
     */
    void stopRefresh() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        this.listView.setRefreshTime(this.getText(R.string.just_now).toString());
    }
}
