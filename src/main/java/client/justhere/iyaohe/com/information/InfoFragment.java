/*
 * Shows the nearby-posts feed in a pull-to-refresh XListView backed by an InfoAdapter. Loading
 * waits for the first location: the first LocationUpdateEvent calls onRefresh, which asks for page
 * 1. Pulling up asks for the next pageIndex, dated from the last refresh. Replies go to
 * InfoFragmentCallback, which fills the adapter, calls finishRefresh and steps pageIndex back on
 * error. EventBus events from elsewhere in the app clear rows, change heads, friend names and like
 * or comment counts, and unlock posts whose fence was entered; the fragment is registered from
 * onCreate to onDestroy.
 */
package client.justhere.iyaohe.com.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import client.justhere.iyaohe.com.api.ApiBase;
import client.justhere.iyaohe.com.api.YaoheApi;
import client.justhere.iyaohe.com.ui.MainScreenFragment;
import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;
import client.justhere.iyaohe.com.event.ClearInfoEvent;
import client.justhere.iyaohe.com.event.FenceEvent;
import client.justhere.iyaohe.com.event.FriendUpdateEvent;
import client.justhere.iyaohe.com.event.InfoChangedEvent;
import client.justhere.iyaohe.com.event.LocationUpdateEvent;
import client.justhere.iyaohe.com.event.UserHeadChangedEvent;
import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.util.DateUtil;
import client.justhere.iyaohe.com.util.SessionManager;
import client.justhere.iyaohe.com.util.ToastUtils;
import client.justhere.iyaohe.com.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class InfoFragment extends MainScreenFragment implements InfoIntentKeys, XListView.XListViewListener {
    /**
     * Package-visible so InfoFragmentCallback can add rows. It stays null until onCreateView,
     * which is why the event handlers check it.
     */
    InfoAdapter infoAdapter;
    /**
     * The last page requested; InfoFragmentCallback decrements it when a request fails.
     */
    int pageIndex = 1;
    /**
     * The session user id as text. Every request parses it to an int, so it must hold a number.
     */
    private String userIdText;
    private XListView listView;
    /**
     * Set by onRefresh; load more sends it as the start date, so later pages stay relative to that
     * refresh.
     */
    private Date lastRefreshDate;
    private ApiBase.ResultCallback infoCallback = new InfoFragmentCallback(this);
    /**
     * The latest location event. It is null until the first fix, and both load methods refuse to
     * run without it.
     */
    private LocationUpdateEvent currentLocation;
    /**
     * Set by onResume and onPause so that finishRefresh writes the refresh time only while the
     * fragment is visible.
     */
    private boolean resumed;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so events can arrive while infoAdapter is
        // still null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_about_me, container, false);
        listView = (XListView) contentView.findViewById(R.id.info_list_view);
        // 使上拉多加载一页。
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        infoAdapter = new InfoAdapter(getActivity());
        listView.setAdapter(infoAdapter);
        userIdText = SessionManager.getInstance().getUserId(getActivity());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    /**
     * The indicators stop whenever a reply arrives; the refresh time is only written while the
     * fragment is resumed.
     */
    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (this.resumed) {
            listView.setRefreshTime(getString(R.string.just_now));
        }
    }

    @Override
    public void onRefresh() {
        if (currentLocation == null) {
            ToastUtils.showShortToast(getActivity(), R.string.locationing);
            return;
        }
        // Only today's date is sent for page 1, while lastRefreshDate keeps the full time for
        // later pages.
        String today = DateUtil.formatDate(new Date());
        lastRefreshDate = new Date();
        // This always asks for page 1 with radius 150; load more goes on from there.
        pageIndex = 1;
        YaoheApi.getInstance().getNearYaohe(currentLocation.getLocation().getLatitude(), currentLocation.getLocation().getLongitude(),
                150, today, 1, Integer.parseInt(userIdText), infoCallback);
    }

    @Override
    public void onLoadMore() {
        if (currentLocation == null) {
            ToastUtils.showShortToast(getActivity(), R.string.locationing);
            return;
        }
        // Not null here: currentLocation is first set by the location event handler, which calls
        // onRefresh at once, and onRefresh sets lastRefreshDate.
        String startDate = DateUtil.formatDate(lastRefreshDate);
        // The page number goes up before the request; a failed request takes it back.
        pageIndex += 1;
        // Example: after a refresh pageIndex is 1, and two pulls ask for pages 2 and 3. If page 3
        // fails, pageIndex goes back to 2 and the next pull asks for 3 again.
        YaoheApi.getInstance().getNearYaohe(currentLocation.getLocation().getLatitude(), currentLocation.getLocation().getLongitude(),
                150, startDate, pageIndex, Integer.parseInt(userIdText), infoCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ClearInfoEvent event) {
        // Clears only when the event asks for it; the adapter then shows its placeholder row.
        if (event.shouldClear && this.infoAdapter != null)
            this.infoAdapter.clearModels();
    }

    public void onEventMainThread(UserHeadChangedEvent event) {
        if (event.success && this.infoAdapter != null)
            this.infoAdapter.updateUserHead(event.userHead);
    }

    public void onEventMainThread(FriendUpdateEvent event) {
        SerializableUsersTo user = event.getUserInfo();
        if (user != null && this.infoAdapter != null) {
            this.infoAdapter.updateFriendName(user, getActivity());
        }
    }

    /**
     * Only the first fix starts a refresh; later fixes just replace the location used by the next
     * pull.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (event != null && event.getLocation() != null) {
            if (currentLocation == null) {
                currentLocation = event;
                // 首次定位成功后刷新
                onRefresh();
            } else {
                currentLocation = event;
            }
        }
    }

    // 进入了这条要核的围栏（GenfenceReceiver），这一行解锁
    public void onEventMainThread(FenceEvent event) {
        // The event id is a yaoheId; markPassed ignores ids that are not in the list.
        if (infoAdapter != null)
            infoAdapter.markPassed(event.getId());
    }

    /**
     * Copies the counts and the like flag carried by the event into the row with the matching
     * yaoheId.
     */
    public void onEventMainThread(InfoChangedEvent event) {
        if (infoAdapter != null)
            infoAdapter.updateGoodAndComment(event.yaoheId, event.goodCount, event.commentCount, event.goodBySelf);
    }

}
