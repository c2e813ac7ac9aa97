/*
 * Main screen that holds four tab pages in a ViewPager driven by a TabGroup, plus a location
 * button. onCreate starts the map location service and push handling before inflating the layout,
 * then wires the pager, tabs and button, shows a one-time help overlay and registers for EventBus
 * location updates. On the map page the location button asks MapFragment to register its camera
 * listener. On other pages it opens an address popup whose typed text starts input-tip searches
 * handled by SearchTipsCallback. The latest LocationUpdateEvent that has a location is cached, so
 * the popup can list the current position.
 */
package client.justhere.iyaohe.com.justhere;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import client.justhere.iyaohe.com.event.LocationUpdateEvent;
import client.justhere.iyaohe.com.information.InfoFragment;
import client.justhere.iyaohe.com.service.AMapLocationService;
import client.justhere.iyaohe.com.ui.MainBaseActivity;
import client.justhere.iyaohe.com.ui.MainScreenFragment;
import client.justhere.iyaohe.com.widget.TabGroup;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本程序的主界面。
 */
public class MainActivity extends MainBaseActivity implements ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    TabGroup tabGroup;
    private ViewPager viewPager;
    /**
     * This is the last location event that carried a non-null location. It stays null until the
     * first such event, and while null the popup's list starts empty.
     */
    LocationUpdateEvent lastLocation;
    private ImageView locationButton;
    private View helpLayer;
    private boolean resumed;

    private PushAgent pushAgent;

    ListView addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Location service and push setup do not use the layout, so they run before it is
        // inflated.
        this.initServices();

        setContentView(R.layout.activity_main);

        tabGroup = (TabGroup) this.findViewById(R.id.tabs);
        viewPager = (ViewPager) this.findViewById(R.id.container);
        locationButton = (ImageView) findViewById(R.id.main_location);

        MainPagerAdapter adapter = new MainPagerAdapter(this.getSupportFragmentManager());

        // After the adapter is set, an offscreen limit of 4 with only 4 pages keeps all 3
        // non-visible pages attached when switching tabs.
        viewPager.setAdapter(adapter);

        //保持不被销毁
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        locationButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        this.resetTabs();
        this.initHelpLayer();
        // Registering here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initHelpLayer() {
        helpLayer = this.findViewById(R.id.help_layer_main_1);
        // Mode 0 is private access. Only the key's presence is checked, so the stored "false" is
        // never read; writing it right after showing the overlay limits the overlay to the first
        // launch.
        SharedPreferences settings = this.getSharedPreferences("JustHereSharedPreferences", 0);

        if (!settings.contains("FIRST_IN_MAIN")) {
            helpLayer.setVisibility(View.VISIBLE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("FIRST_IN_MAIN", "false");
            editor.apply();
        }
    }

    private void initServices() {
        //启动地图定位service
        Intent intent = new Intent();
        intent.setAction("client.justhere.iyaohe.com.service.AMapLocationService");
        intent.setClass(this, AMapLocationService.class);
        this.startService(intent);

        // The push agent has debug mode turned off before it is enabled.
        pushAgent = PushAgent.getInstance(this);
        //禁用调试模式
        pushAgent.setDebugMode(false);
        //友盟统计
        pushAgent.onAppStart();
        pushAgent.enable();

        //检查更新设置
        com.umeng.update.c.c(this);
        com.umeng.update.c.e(false);

    }

    //选中第一个tab
    public void resetTabs() {
        tabGroup.setSelectedIndex(0);
    }
 
    /**
     * Public way to switch tabs by index; it sets the TabGroup rather than the pager directly.
     */
    public void selectTab(int index) {
        tabGroup.setSelectedIndex(index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, final int checkedId) {
        // Maps the checked id to a page: 0 and 1 pass through, and anything above 1 drops by one,
        // so 2 gives 1, 3 gives 2 and 4 gives 3, all within the 4 pages. Passing false jumps to
        // the page without the swipe animation.
        final int index = checkedId > 1 ? checkedId - 1 : checkedId;
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Any click routed here hides the help overlay first.
        helpLayer.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.main_location:
                // Page index 1 is TabIds.TAB_MAP; there the button hands over to MapFragment
                // instead of opening the popup.
                if (viewPager.getCurrentItem() == 1) {
                    MapFragment.getInstance().registerCameraListener();
                } else {
                    View parent = this.getLayoutInflater().inflate(R.layout.popup_address, null);

                    final int mPopupHeight = viewPager.getHeight();
                    final int mPopupWidth = viewPager.getWidth();

                    // The popup is sized from the pager, 40 px narrower and 100 px shorter, and is
                    // focusable (third argument) so its EditText can take input. Example: a 1080 x
                    // 1600 pager gives a 1040 x 1500 popup.
                    final PopupWindow popupWindow = new PopupWindow(parent, mPopupWidth - 40, mPopupHeight - 100, true);

                    final EditText keyWord = (EditText) parent.findViewById(R.id.popup_keyWord);
                    addressList = (ListView) parent.findViewById(R.id.popup_address_list);

                    ImageView closeBtn = (ImageView) parent.findViewById(R.id.popup_btn_close);

                    // The activity itself is the text watcher, so every edit calls onTextChanged
                    // and starts a tip search.
                    keyWord.addTextChangedListener(this);

                    closeBtn.setOnClickListener(new PopupDismissListener(this, popupWindow));

                    // 设置弹窗的入场和出场动画
                    popupWindow.setAnimationStyle(R.style.edi_popup_icon_anim);
                    // INPUT_METHOD_NEEDED lets the soft keyboard appear for the keyword field
                    // while the popup is open.
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    // 设置好参数之后再show
                    popupWindow.showAtLocation(viewPager, Gravity.NO_GRAVITY, 20, 110);

                    addressList.setOnItemClickListener(new AddressItemClickListener(this, popupWindow, keyWord));

                    // The list starts with at most one row, the cached current location, and is
                    // empty when no event has been cached.
                    List<Map<String, String>> items = new ArrayList<>();
                    if (lastLocation != null) {
                        Map<String, String> item = new HashMap<>();
                        // Only city and address are bound to views below. citycode, lat and lng
                        // travel in the row map as strings for code that reads the selected item.
                        item.put("city", "当前位置(" + lastLocation.getCity() + ")");
                        item.put("citycode", lastLocation.getCityCode());
                        item.put("address", lastLocation.getAddress());

                        item.put("lat", String.valueOf(lastLocation.getLocation().getLatitude()));
                        item.put("lng", String.valueOf(lastLocation.getLocation().getLongitude()));
                        items.add(item);
                    }
                    SimpleAdapter simpleAdapter = new SimpleAdapter(this.getApplicationContext(), items, R.layout.list_item_address,
                            new String[]{"city", "address"},
                            new int[]{R.id.address_list_item_city, R.id.address_list_item_address});
                    addressList.setAdapter(simpleAdapter);
                }
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace is trimmed before searching. A new Inputtips with its own SearchTipsCallback
        // is built on every change, and the empty second argument passes an empty city.
        String key = s.toString().trim();
        Inputtips inputTips = new Inputtips(this.getApplicationContext(), new SearchTipsCallback(this));

        try {
            inputTips.requestInputtips(key, "");
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so a destroyed activity receives no more location
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        // Events without a location are dropped, so the popup's current-position row keeps the
        // previous fix instead of reading a null location.
        if (event != null && event.getLocation() != null) {
            lastLocation = event;
        }
    }

    /**
     * Constants 0 to 3 are the page indexes that MainPagerAdapter.getItem switches on.
     * TAB_ICON_IDS holds five view ids, and the last, tab_location, has no page constant.
     */
    public static class TabIds {
        public static final int TAB_HOME = 0;
        public static final int TAB_MAP = 1;
        public static final int TAB_FRIENDS = 2;
        public static final int TAB_PROFILE = 3;
        public static final int[] TAB_ICON_IDS = {
                R.id.tab_home,
                R.id.tab_map,
                R.id.tab_friends,
                R.id.tab_profile,
                R.id.tab_location
        };
    }


    /**
     * Builds each page fragment on demand; FragmentPagerAdapter keeps the fragments it has created
     * and asks getItem only for positions it has not built yet.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private static final int PAGE_COUNT = 4;
        private static final int LAST_PAGE_INDEX = PAGE_COUNT - 1;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MainScreenFragment fragment;
            switch (position) {
                case TabIds.TAB_HOME:
                    fragment = InfoFragment.newInstance();
                    break;
                case TabIds.TAB_MAP:
                    // The map page comes from MapFragment.getInstance, the same accessor onClick
                    // uses, while the other pages get new instances.
                    fragment = MapFragment.getInstance();
                    break;
                case TabIds.TAB_FRIENDS:
                    fragment = FriendFragment.newInstance();
                    break;
                case TabIds.TAB_PROFILE:
                    fragment = MineFragment.newInstance();
                    break;
                // Unknown positions fall back to the home page; getCount limits positions to 0
                // through 3.
                default:
                    fragment = InfoFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
